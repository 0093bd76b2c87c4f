/*
 * Handles the home screen's message dialog: only the yes button logs the user out and opens
 * onboarding, and every other button and the tag are ignored.
 */
package app.ui.helpers;

import com.evdetor.sb.farego.activities.HomeActivity;
import com.sb.nfta.prod.R;

import c.c.a.a.dialog.MessageDialogListener;

public class HomeDialogListener
  implements MessageDialogListener
{
  public final HomeActivity activity;
  
  public HomeDialogListener(HomeActivity paramHomeActivity)
  {
    this.activity = paramHomeActivity;
  }
  
  @Override
  public void onButtonClicked(int buttonId, String tag)
  {
    if (buttonId == R.id.dialog_message_popup_button_yes) {
      this.activity.logoutAndOpenOnboarding(null);
    }
  }
}
