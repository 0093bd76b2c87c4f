/*
 * Shows switches for barcode at startup and auto-reload balance, plus the app version, and saves
 * the switches only when the save button is tapped. onCreateView wires the views, and onResume
 * loads current values from LocalSettings each time the fragment returns. saveListener commits
 * both preferences and then finishes the activity. The back button finishes without saving, so
 * toggle changes are dropped.
 */
package app.ui.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.prefs.AppVersion;
import app.prefs.LocalSettings;
import app.ui.base.BaseFragment;

import com.sb.nfta.prod.R;

public class SettingsFragment extends BaseFragment {
    /**
     * Both switches are assigned in onCreateView, which runs before onResume reads them.
     */
    public SwitchCompat barcodeToggle;
    public SwitchCompat autoReloadToggle;
    public Button safeSettingsButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View fragmentLayout = inflater.inflate(R.layout.fragment_settings, container, false);
        fragmentLayout.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        barcodeToggle = fragmentLayout.findViewById(R.id.settings_toggle_barcode);
        autoReloadToggle = fragmentLayout.findViewById(R.id.settings_toggle_auto_reload);
        TextView appVersionLabel = fragmentLayout.findViewById(R.id.appVersion);
        appVersionLabel.setText(AppVersion.VERSION_NAME);
        safeSettingsButton = fragmentLayout.findViewById(R.id.safe_settings_button);
        // The button is optional in the layout; without it the switches can be changed but nothing
        // is saved.
        if (safeSettingsButton != null) {
            safeSettingsButton.setOnClickListener(saveListener);
        }
        return fragmentLayout;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading here resets any unsaved toggle state whenever the fragment resumes.
        barcodeToggle.setChecked(LocalSettings.getInstance().isShowBarcodeAtStartUp(getActivity()));
        autoReloadToggle.setChecked(LocalSettings.getInstance().isAutoReloadBalance(getActivity()));
        barcodeToggle.setVisibility(View.VISIBLE);

    }

    /**
     * A field initializer, so the listener already exists when onCreateView attaches it.
     */
    public View.OnClickListener saveListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            persistBarcodeToggleSetting();
            persistAutoReloadToggleSetting();
            getActivity().finish();
        }
    };

    private void persistBarcodeToggleSetting() {
        SharedPreferences.Editor editor = LocalSettings.getInstance().getEditor(getActivity());
        editor.putBoolean("PREF_SHOW_BARCODE_AT_START_UP", barcodeToggle.isChecked());
        // commit writes synchronously, so the value is stored before getActivity().finish() runs
        // in saveListener.
        editor.commit();
    }

    private void persistAutoReloadToggleSetting() {
        SharedPreferences.Editor editor = LocalSettings.getInstance().getEditor(getActivity());
        editor.putBoolean("PREF_AUTO_RELOAD_BALANCE", autoReloadToggle.isChecked());
        editor.commit();
    }

}
