package c.c.a.a.g.qrcode;

import android.graphics.Bitmap;

/**
 * Barcode generation callback.
 * Invoked on the rendering thread.
 *
 */
public interface QrCallback {
    /**
     * Always receives a 512 by 512 ARGB_8888 bitmap.
     */
    void onRendered(Bitmap bitmap);
}
