/*
 * Checks the barcode page of the tap screen. The first test decodes the Aztec symbol and splits
 * the message into a body and a 16-byte signature. It then checks the body fields against the
 * stored seed and device id, and recomputes the signature as HMAC-SHA256 keyed with the seed's
 * random seed, cut to 16 bytes. After that it backdates the last barcode update to force a
 * rebuild. The second test counts the expiry-check threads running for the tap activity.
 */
package app.home;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.nfc.NfcAdapter;

import com.evdetor.sb.farego.models.response.GetSeedResponse;

import java.util.Arrays;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;

import app.prefs.DateUtils;
import app.prefs.DeviceIdentity;
import app.prefs.LocalSettings;
import start.Phone;

/** J12: the tap screen's barcode page shows the signed message as Aztec, its code and the clock. */
public class TapBarcodeFragmentTest extends RideTest {

    @Test
    public void barcodeCarriesTheSignedMessageAndIsRebuiltWhenAged() throws Exception {
        logOnReady();
        phone.click("home_cta_button").select("tap_pager", 1);
        byte[] signed = barcode();
        GetSeedResponse seed = LocalSettings.getInstance().getSeed(Phone.app());
        // Everything except the trailing 16 signature bytes is the signed body.
        byte[] body = Arrays.copyOf(signed, signed.length - 16);
        assertEquals(0x00, body[0]);
        // Bytes 3 to 12 hold userId as ten zero-padded decimal digits. For example, userId 42
        // gives "0000000042".
        assertArrayEquals(String.format("%010d", seed.userId).getBytes(), Arrays.copyOfRange(body, 3, 13));
        // Bytes 13 to 20 are the device id's hash bytes.
        assertArrayEquals(DeviceIdentity.getInstance().getDeviceId(Phone.app()).hashBytes, Arrays.copyOfRange(body, 13, 21));
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(seed.getRandomSeed(), "HmacSHA256"));
        byte[] signature = Arrays.copyOf(mac.doFinal(body), 16);
        assertArrayEquals(signature, Arrays.copyOfRange(signed, body.length, signed.length));
        // The on-screen verification code is the first three hex characters of the truncated
        // signature.
        assertEquals(DateUtils.bytesToHex(signature).substring(0, 3), text("barcode_verfication_code_text"));
        Thread.sleep(700); // the clock ticks every 300 ms
        phone.settle();
        String time = text("barcode_time_text");
        // The clock label uses a 12-hour time with seconds and AM/PM.
        assertTrue(time, time.matches("\\d{1,2}:\\d\\d:\\d\\d [AP]M"));

        // aged an hour, past MAX_BARCODE_LIFE_TIME_MINUTES (1): rebuilt with a fresh nonce and time
        LocalSettings.getInstance().lastBarCodeUpdate = new Date(System.currentTimeMillis() - 3_600_000);
        // The backdated time must be saved, since the page's age check reads stored settings.
        LocalSettings.getInstance().save(Phone.app());
        Thread.sleep(1500);
        phone.settle();
        // The rebuilt symbol must differ from the first one.
        assertNotEquals(DateUtils.bytesToHex(signed), DateUtils.bytesToHex(barcode()));
        // The rebuild resets lastBarCodeUpdate to a time within the last 61 seconds.
        assertTrue(System.currentTimeMillis() - LocalSettings.getInstance().lastBarCodeUpdate.getTime() < 61_000);
    }

    /** J12: with NFC switched off the tap screen opens on the barcode page, whose age check runs once. */
    @Test
    public void barcodePageOpenedFirstRunsOneAgeCheck() {
        logOnReady();
        shadowOf(NfcAdapter.getDefaultAdapter(Phone.app())).setEnabled(false);
        phone.click("home_cta_button");
        // Counts live ExpiryCheckThread instances whose owner belongs to the current activity.
        // Opening straight on the barcode page must start exactly one.
        long running = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof ExpiryCheckThread
                && ((ExpiryCheckThread) t).owner.getActivity() == phone.activity()).count();
        assertEquals(phone.screen(), 1, running);
    }
}
