/*
 * A lazily made singleton that asks the platform about NFC: whether the device has an adapter,
 * whether that adapter is switched on, and whether the package manager reports host card
 * emulation.
 */
package c.c.a.a.g.qrcode;

import android.content.Context;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;

/**
 * What this device offers for tapping over NFC.
 */
public class NfcHelper {
    public static NfcHelper instance;

    public static NfcHelper getInstance() {
        if (instance == null) {
            instance = new NfcHelper();
        }
        return instance;
    }

    public boolean isNfcSupported(Context context) {
        return NfcAdapter.getDefaultAdapter(context) != null;
    }

    /**
     * Gives the same answer as isNfcSupported, adapter presence only, whether or not NFC is on.
     */
    public boolean isNfcAvailable(Context context) {
        return isNfcSupported(context);
    }

    /**
     * False when the device has no NFC at all.
     */
    public boolean isNfcEnabled(Context context) {
        NfcAdapter adapter = NfcAdapter.getDefaultAdapter(context);
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Checked apart from the adapter, so it can be true while isNfcEnabled is false.
     */
    public boolean isNfcHceSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }
}
