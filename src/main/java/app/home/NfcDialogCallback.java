/*
 * Handles the answer to the one-time prompt to switch NFC on, shown by TapBarcodeFragment.
 * Pressing any button records that the user was asked, and the yes button also opens the system
 * NFC settings screen.
 */
package app.home;

import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.evdetor.sb.farego.activities.HomeActivity;
import com.sb.nfta.prod.R;

import c.c.a.a.dialog.MessageDialogListener;
import app.prefs.LocalSettings;

public class NfcDialogCallback implements MessageDialogListener {

    public final TapBarcodeFragment fragment;
    public final HomeActivity activity;

    public NfcDialogCallback(TapBarcodeFragment fragment, HomeActivity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onButtonClicked(int button, String tag) {

        // The flag is set for every button, whichever answer the user chooses. commit writes it
        // synchronously.
        SharedPreferences.Editor sp = LocalSettings.getInstance().getEditor(activity);
        sp.putBoolean("PREF_HAS_ASKED_USER_WANTS_USE_NFC", true);
        sp.commit();

        // Send user to the settings.
        if (button == R.id.dialog_message_popup_button_yes) {
            Intent myIntent = new Intent(Settings.ACTION_NFC_SETTINGS);
            fragment.startActivityForResult(myIntent, 0);
        }
    }
}
