/*
 * Renders an Aztec barcode on its own thread from the Base64 text of the given bytes and delivers
 * a 512x512 bitmap of opaque black and white pixels through the callback. The text is turned into
 * bytes with the hinted character set, which is Latin-1 by default. Hints can also override the
 * error-correction percentage and the layer count. The matrix is scaled by a whole factor, centred
 * and packed at one bit per pixel, and the result is written to the bitmap in one bulk call. The
 * callback runs on this thread, and an exception in run ends the thread before it is called.
 */
package c.c.a.a.g.qrcode;

import android.graphics.Bitmap;
import android.util.Base64;

import com.google.zxing.EncodeHintType;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Offloads barcode generation into a separate thread.
 * The data is Base64 encoded before it goes into the barcode.
 */
public class QrRenderThread extends Thread {
    public final QrCallback callback;

    public final byte[] data;
    public final Map<EncodeHintType, ?> hints;

    public QrRenderThread(byte[] data, Map hints, QrCallback callback) {
        this.data = data;
        this.hints = hints;
        this.callback = callback;
    }

    @Override
    public void run() {
        // NO_WRAP leaves out line breaks. Every 3 input bytes become 4 characters, so 30 bytes
        // give 40.
        String contents = Base64.encodeToString(data, Base64.NO_WRAP);

        // Base64 characters are all ASCII, and Latin-1 maps each one to the single byte of the
        // same value.
        Charset charset = Latin1Charsets.LATIN_1;
        // Defaults used when a hint is absent: 33 percent error correction, and 0 layers, which
        // lets the encoder choose the size.
        int errorNumber = 33;
        int requestedLayers = 0;

        Map<EncodeHintType, ?> hints = this.hints;

        // A value of the wrong type makes its cast throw. An unknown charset name makes
        // Charset.forName throw.
        String characterSet = hints == null ? null : (String)hints.get(EncodeHintType.CHARACTER_SET);
        Number errorCorrection = hints == null ? null : (Number)hints.get(EncodeHintType.ERROR_CORRECTION);
        Number layers = hints == null ? null : (Number)hints.get(EncodeHintType.AZTEC_LAYERS);

        if(characterSet != null) {
            charset = Charset.forName(characterSet);
        }
        if(errorCorrection != null) {
            errorNumber = errorCorrection.intValue();
        }
        if(layers != null) {
            requestedLayers = layers.intValue();
        }

        // The symbol has to hold 4 bytes for every 3 bytes of the original data.
        AztecCode qrCode = Encoder.encode(contents.getBytes(charset), errorNumber, requestedLayers);
        BitMatrix barcode = qrCode.getMatrix();

        if(barcode == null) {
            throw new IllegalStateException();
        } else {
            int srcWidth = barcode.getWidth();
            int srcHeight = barcode.getHeight();
            int outWidth = Math.max(QrImageLoader.DesiredEncodedSize, srcWidth);
            int outHeight = Math.max(QrImageLoader.DesiredEncodedSize, srcHeight);
            // This is the largest whole scale that fits. For a 41-module matrix, 512 / 41 = 12, so
            // the symbol spans 492 pixels and leaves (512 - 492) / 2 = 10 pixels of padding on
            // each side.
            int multiple = Math.min(outWidth / srcWidth, outHeight / srcHeight);
            int leftPadding = (outWidth - srcWidth * multiple) / 2;
            int topPadding = (outHeight - srcHeight * multiple) / 2;
            if(outWidth >= 1 && outHeight >= 1) {
                // one bit per output pixel, 32 pixels per int
                int rowSize = (outWidth + 31) / 32;
                // With 512-pixel rows, rowSize is 16 ints and the buffer holds 8192 ints, all zero
                // (light) at the start.
                int[] output = new int[rowSize * outHeight];
                // topPadding and outputX act as the output cursor, and each advances by multiple
                // after every source module.
                for(int y = 0; y < srcHeight; ++y) {
                    int outputX = leftPadding;
                    for(int x = 0; x < srcWidth; ++x) {
                        if(barcode.get(x, y)) {
                            // These checks stop a fill from writing outside the buffer; they throw
                            // instead.
                            if (topPadding < 0 || outputX < 0) {
                                throw new IllegalArgumentException("Left and top must be nonnegative");
                            }
                            if (multiple < 1) {
                                throw new IllegalArgumentException("Height and width must be at least 1");
                            }
                            int right = outputX + multiple;
                            int bottom = topPadding + multiple;
                            if (bottom > outHeight || right > outWidth) {
                                throw new IllegalArgumentException("The region must fit inside the matrix");
                            }
                            for (int row = topPadding; row < bottom; row++) {
                                int offset = row * rowSize;
                                for (int column = outputX; column < right; column++) {
                                    // For example, column 100 sets bit 100 & 31 = 4 of word 100 /
                                    // 32 = 3 in the row.
                                    output[offset + column / 32] |= 1 << (column & 0x1f);
                                }
                            }
                        }
                        outputX += multiple;
                    }
                    topPadding += multiple;
                }

                Bitmap bitmap = Bitmap.createBitmap(QrImageLoader.DesiredEncodedSize, QrImageLoader.DesiredEncodedSize, Bitmap.Config.ARGB_8888);
                // The pixels are gathered in row-major order, so one setPixels call can fill the
                // whole bitmap.
                int[] pixels = new int[QrImageLoader.DesiredEncodedSize * QrImageLoader.DesiredEncodedSize];
                int black = 0xff000000;
                // Light modules are opaque white, so the image looks the same on any background.
                int white = 0xffffffff;
                int arrayIndex = 0;

                for (int y = 0; y < QrImageLoader.DesiredEncodedSize; y++) {
                    for (int x = 0; x < QrImageLoader.DesiredEncodedSize; x++) {

                        int index = ((x / 32) + (y * rowSize));
                        int mask = x & 31;

                        boolean pixelBlack = ((output[index] >>> mask) & 1) != 0;

                        // arrayIndex runs from 0 to 262,143, one entry per pixel in row-major
                        // order.
                        pixels[arrayIndex++] = pixelBlack ? black : white;
                    }
                }

                // Offset 0 and a stride of 512 match how the array was filled, starting at the
                // bitmap's top-left corner.
                bitmap.setPixels(pixels, 0, QrImageLoader.DesiredEncodedSize, 0, 0, QrImageLoader.DesiredEncodedSize, QrImageLoader.DesiredEncodedSize);
                // This callback runs on the worker thread, so displaying the bitmap requires
                // handing it to the UI thread.
                QrCallback callback = this.callback;
                if (callback != null) {
                    callback.onRendered(bitmap);
                }
            } else {
                throw new IllegalArgumentException("Both dimensions must be greater than 0");
            }
        }
    }
}
