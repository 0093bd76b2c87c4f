/*
 * Registers the device for push messages in the background when the config enables it, and passes
 * the obtained token to HomeActivity.registerPushToken.
 */
package app.ui.helpers;

import android.app.Activity;
import android.os.AsyncTask;

import app.prefs.AppConfig;

import com.evdetor.sb.farego.activities.HomeActivity;

public class GcmRegistrationTask extends AsyncTask
{
  public final HomeActivity homeActivity;
  public final Activity activity;
  
  public GcmRegistrationTask(HomeActivity paramHomeActivity, Activity paramActivity)
  {
    this.homeActivity = paramHomeActivity;
    this.activity = paramActivity;
  }
  
  @Override
  public Object doInBackground(Object... paramVarArgs)
  {
    try
    {
      // When doRegisterPush is off, the task does nothing and returns null.
      if (AppConfig.instance.doRegisterPush)
      {
        getClass().toString();
        try
        {
          String token = c.d.a.b.h.a_2.a(this.activity).c(AppConfig.instance.gcmProjectNumber, "GCM", null);
          getClass().toString();
          HomeActivity.registerPushToken(this.homeActivity, token);
        }
        catch (IllegalAccessError localIllegalAccessError)
        {
          localIllegalAccessError.getMessage();
        }
      }
      return null;
    }
    catch (Exception localException)
    {
      localException.getMessage();
      return localException;
    }
  }
}
