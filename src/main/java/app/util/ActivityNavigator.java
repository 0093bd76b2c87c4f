package app.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens an activity, and starts the string builders that texts are put together with.
 */
public class ActivityNavigator {

    public static void start(Activity activity, Class<?> activityClass) {
        activity.startActivity(new Intent(activity, activityClass));
    }

    public static StringBuilder builderOf(String first) {
        return new StringBuilder(first);
    }

    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    public static StringBuilder separator(String separator) {
        return new StringBuilder(separator);
    }
}
