package app.home;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.aztec.decoder.Decoder;
import com.google.zxing.aztec.detector.Detector;
import com.google.zxing.common.HybridBinarizer;

import java.util.Base64;

import testing.AppTest;

/** Base of the riding jobs' tests: a logged-on account that is ready to travel on this phone. */
public abstract class RideTest extends AppTest {

    /** Logs on with 10.00 on the account and answers yes to using this phone. */
    protected void logOnReady() {
        phone.gateway.addAccount(EMAIL, PASSWORD);
        phone.gateway.setBalance(EMAIL, 1000);
        logOn(EMAIL, PASSWORD);
        phone.click("dialog_message_popup_button_yes");
    }

    protected String text(String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** The barcode page's Aztec symbol, read back with ZXing as printed (not mirrored): the bytes it carries (Base64 in the symbol). */
    protected byte[] barcode() throws Exception {
        for (int i = 0; i < 50 && ((ImageView) phone.find("barcode_image_bar_code")).getDrawable() == null; i++) {
            Thread.sleep(100);
            phone.settle();
        }
        Bitmap b = ((BitmapDrawable) ((ImageView) phone.find("barcode_image_bar_code")).getDrawable()).getBitmap();
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        Detector detector = new Detector(new BinaryBitmap(new HybridBinarizer(source)).getBlackMatrix());
        return Base64.getDecoder().decode(new Decoder().decode(detector.detect(false)).getText());
    }
}
