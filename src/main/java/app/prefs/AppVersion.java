package app.prefs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sb.nfta.prod.R;

/**
 * The app's version, as hard-coded elsewhere in the app (AppInfoActivity, SettingsFragment,
 * HomeActivity), and the keyboard helper used when a screen is left.
 */
public class AppVersion {
    public static final String VERSION_NAME = "1.0.74";
    public static final int VERSION_CODE = 10079;

    public static String getVersionName(Activity activity) {
        return VERSION_NAME;
    }

    public static String getVersionText(Context context) {
        return context.getString(R.string.app_version, VERSION_NAME, Integer.valueOf(VERSION_CODE));
    }

    /**
     * Run (through BaseFragment.showSessionDialog) on clicks and just before a screen is popped or
     * a dialog is put up: clears the way for it by putting the soft keyboard away.
     */
    public static void showDialog(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * Hides the soft keyboard of the view that has the focus; the counterpart of ShowKeyboardTask.
     */
    public static void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
