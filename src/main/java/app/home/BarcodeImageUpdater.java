/*
 * Runnable that BarcodeBitmapCallback posts to the barcode ImageView, so that a rendered bitmap
 * reaches the fragment's view on the UI thread. It shows the image only while the fragment is
 * still attached to an activity.
 */
package app.home;

import android.graphics.Bitmap;
import android.view.View;

// Shows the rendered barcode in the fragment.
public class BarcodeImageUpdater implements Runnable {

        public final Bitmap bitmap;
        public final TapBarcodeFragment.BarcodeBitmapCallback owner;

        public BarcodeImageUpdater(TapBarcodeFragment.BarcodeBitmapCallback owner, Bitmap bitmap) {
            this.owner = owner;
            this.bitmap = bitmap;
        }

        @Override
        public void run() {

            if (owner.fragment.getActivity() == null)
                return;

            owner.fragment.barcodeImage.setImageBitmap(bitmap);
            owner.fragment.barcodeImage.setVisibility(View.VISIBLE);
            owner.fragment.barcodeImage.postInvalidate();
        }
    }
