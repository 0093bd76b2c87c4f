/*
 * Dialog listener shown after auto reload is turned off; any button, whatever its id or payload,
 * calls showAutoReloadFragment(true) on the fragment's AutoReloadActivity.
 */
package app.settings.autoreload;

import com.evdetor.sb.farego.activities.AutoReloadActivity;

import c.c.a.a.dialog.MessageDialogListener;

public class AutoReloadConfirmListener implements MessageDialogListener {

  public final AutoReloadSettingsFragment fragment;

  public AutoReloadConfirmListener(AutoReloadSettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onButtonClicked(int buttonResId, String payload) {
    ((AutoReloadActivity)fragment.getActivity()).showAutoReloadFragment(true);
  }

}
