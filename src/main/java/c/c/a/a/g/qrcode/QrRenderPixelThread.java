/*
 * Renders the given bytes directly into an Aztec barcode on its own thread and delivers a 512x512
 * ARGB bitmap through the callback. Hints from the caller override the error-correction percentage
 * and the layer count. The encoder's matrix is scaled by a whole-number factor, centred, packed at
 * one bit per pixel, and then expanded into dark and transparent pixels. The callback runs on this
 * thread, not the UI thread, and any exception in run ends the thread before it is called.
 */
package c.c.a.a.g.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.EncodeHintType;
import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;
import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.util.Map;

/**
 * Offloads barcode generation into a separate thread.
 * The data goes into the barcode as raw bytes.
 */
public class QrRenderPixelThread extends Thread {
    public final QrCallback callback;

    public final byte[] data;
    public final Map<EncodeHintType, ?> hints;

    public QrRenderPixelThread(byte[] data, Map hints, QrCallback callback) {
        this.data = data;
        this.hints = hints;
        this.callback = callback;
    }

    @Override
    public void run() {
        Charset charset = Latin1Charsets.LATIN_1;
        // Defaults used when a hint is absent: 33 percent error correction, and 0 layers, which
        // lets the encoder pick the smallest symbol that fits.
        int errorNumber = 33;
        int requestedLayers = 0;

        Map<EncodeHintType, ?> hints = this.hints;

        // Each hint is read only when a map was given. A value of the wrong type makes its cast
        // throw ClassCastException.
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

        // The bytes go into the symbol exactly as they are, with no text conversion.
        AztecCode qrCode = Encoder.encode(data, errorNumber, requestedLayers);
        BitMatrix barcode = qrCode.getMatrix();

        if(barcode == null) {
            throw new IllegalStateException();
        } else {
            int srcWidth = barcode.getWidth();
            int srcHeight = barcode.getHeight();
            // Each side is at least 512 pixels, and larger only when the matrix itself is wider.
            int outWidth = Math.max(QrImageLoader.DesiredEncodedSize, srcWidth);
            int outHeight = Math.max(QrImageLoader.DesiredEncodedSize, srcHeight);
            // This is the largest whole scale that fits both sides. For a 45-module matrix, 512 /
            // 45 = 11, so the symbol spans 495 pixels.
            int multiple = Math.min(outWidth / srcWidth, outHeight / srcHeight);
            // Centres the scaled symbol. In the same example, (512 - 495) / 2 = 8 pixels go on the
            // left and the odd ninth goes on the right.
            int leftPadding = (outWidth - srcWidth * multiple) / 2;
            int topPadding = (outHeight - srcHeight * multiple) / 2;
            if(outWidth >= 1 && outHeight >= 1) {
                // one bit per output pixel, 32 pixels per int
                int rowSize = (outWidth + 31) / 32;
                // For a 512-pixel row, rowSize is (512 + 31) / 32 = 16 ints, so the buffer holds
                // 16 * 512 = 8192 ints, all zero (light) at the start.
                int[] output = new int[rowSize * outHeight];
                // Walks the source modules row by row. topPadding and outputX serve as the output
                // cursor, and each advances by multiple after every module.
                for(int y = 0; y < srcHeight; ++y) {
                    int outputX = leftPadding;
                    for(int x = 0; x < srcWidth; ++x) {
                        if(barcode.get(x, y)) {
                            // The square is checked before it is filled, so a bad cursor or scale
                            // throws instead of writing outside the buffer.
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
                                    // Sets the pixel's bit. For example, column 40 lands in word
                                    // 40 / 32 = 1 of the row, at bit 40 & 31 = 8.
                                    output[offset + column / 32] |= 1 << (column & 0x1f);
                                }
                            }
                        }
                        outputX += multiple;
                    }
                    topPadding += multiple;
                }

                Bitmap bitmap = Bitmap.createBitmap(QrImageLoader.DesiredEncodedSize, QrImageLoader.DesiredEncodedSize, Bitmap.Config.ARGB_8888);
                int black = 0xff000000;
                // Light modules become fully transparent, so whatever is behind the bitmap shows
                // through.
                int white = 0x00000000;

                for (int y = 0; y < QrImageLoader.DesiredEncodedSize; y++) {
                    for (int x = 0; x < QrImageLoader.DesiredEncodedSize; x++) {
                        int index = ((x / 32) + (y * rowSize));
                        int mask = x & 31;
                        // The unsigned shift moves bit x & 31 of the word down to position 0, and
                        // the mask isolates it.
                        boolean pixelBlack = ((output[index] >>> mask) & 1) != 0;
                        // setPixel is called once per pixel, 262,144 times for a 512x512 image.
                        bitmap.setPixel(x, y, pixelBlack ? black : white);
                    }
                }

                // Views may only be changed on the UI thread, so a callback that displays this
                // bitmap has to hand it over there.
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
