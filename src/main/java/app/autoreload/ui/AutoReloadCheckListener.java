/*
 * Reacts to the top-up fragment's auto-reload switch: each toggle saves the new state under the
 * auto-top-up preference key, then reloads the amount list for that mode.
 */
package app.autoreload.ui;

import android.widget.CompoundButton;

import app.prefs.LocalSettings;

public class AutoReloadCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final TopUpAmountFragment topUpFragment;

    public AutoReloadCheckListener(TopUpAmountFragment fragment) {
        topUpFragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        LocalSettings.getInstance().saveBoolean(topUpFragment.getHostActivity(), "PREF_AUTO_TOP_UP_ENABLED", isChecked);
        topUpFragment.loadTopUpAmounts(isChecked);
    }
}
