/*
 * Takes the signed bytes of a message and starts a background thread that renders them as an Aztec
 * barcode. A configuration flag chooses between Base64 text and raw bytes.
 */
package c.c.a.a.g.qrcode;

import android.widget.ImageView;

import app.prefs.AppConfig;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import g.a.a.apdu.model.message.ApduMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Barcode image loader.
 *
 */

public class QrImageLoader {
    public static final int DesiredEncodedSize = 512;

    public static void showQr(ApduMessage message, ImageView imageView, QrCallback callback) throws WriterException {
        byte[] signed = message.encodeSigned();
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // Asks for at least 25 percent error correction instead of the render threads' default of
        // 33.
        hints.put(EncodeHintType.ERROR_CORRECTION, 25);
        Thread renderer = null;
        if(AppConfig.instance.base64BarcodeRepresentation) {
            renderer = new QrRenderThread(signed, hints, callback);
        } else {
            renderer = new QrRenderPixelThread(signed, hints, callback);
        }
        // Returns at once. The bitmap arrives only through the callback.
        renderer.start();
    }
}
