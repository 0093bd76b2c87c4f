/*
 * Sends the user from the notification screen to home on any click of the view it is set on.
 */
package app.ui.helpers;

import android.view.View;

import com.evdetor.sb.farego.activities.NotificationActivity;

public class NotificationClickListener
  implements View.OnClickListener
{
  public final NotificationActivity activity;
  
  public NotificationClickListener(NotificationActivity paramNotificationActivity)
  {
    this.activity = paramNotificationActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    NotificationActivity.goToHome(this.activity);
  }
}
