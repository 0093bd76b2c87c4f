/*
 * Handles the disable auto reload question. Only the yes button acts, hiding the panel and calling
 * disableAutoReload; any other button leaves the switch as onClick reset it.
 */
package app.settings.autoreload;

import android.view.View;

import com.sb.nfta.prod.R;

import c.c.a.a.dialog.MessageDialogListener;

public class DisableAutoReloadConfirmListener implements MessageDialogListener {

  public final AutoReloadSettingsFragment fragment;

  public DisableAutoReloadConfirmListener(AutoReloadSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onButtonClicked(int buttonResId, String payload) {
    if (buttonResId == R.id.dialog_message_popup_button_yes) {
      fragment.autoReloadLayout.setVisibility(View.GONE);
      fragment.disableAutoReload();
    }
  }
}
