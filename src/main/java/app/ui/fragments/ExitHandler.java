package app.ui.fragments;

import android.content.Intent;

import app.prefs.AppConfig;

/**
 * Leaves the app when back has nothing left to pop: the home screen comes to the front and the
 * app's task stays behind it, as moveTaskToBack would leave it.
 */
public class ExitHandler {

    public static void exit() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppConfig.appContext.startActivity(home);
    }
}
