/*
 * Static helpers for activities: stripping a URI's scheme, looking up a string resource by its
 * name, and launching LocalContentActivity with a fragment type.
 */
package app.prefs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.evdetor.sb.farego.activities.LocalContentActivity;

public class ActivityHelper {


    public static String getUriWithoutScheme(Uri url) {
        String urlString = url.toString();
        String stripped = null;
        if (urlString.indexOf("://") > 0) {
            stripped = urlString.substring(urlString.indexOf("://") + 3);
        }
        return stripped;
    }


    /**
     * Falls back to the name itself when the lookup throws. For example, an unknown name gives id
     * 0, and getString(0) throws Resources.NotFoundException.
     */
    public static String getStringByName(Activity activity, String resourceName) {
        String packageName = activity.getPackageName();
        String text = resourceName;
        try {
            text = activity.getString(activity.getResources().getIdentifier(resourceName, "string", packageName));
        } catch (Exception e) {
            String s = ActivityHelper.class.toString() + " cannot get string resource by name " + resourceName + " :" + e;
        }
        return text;
    }


    /**
     * fragmentType travels as the int extra "ARG_FRAGMENT_TYPE", and LocalContentActivity decides
     * what each value means.
     */
    public static void startLocalContent(Activity activity, int fragmentType) {
        Intent intent = new Intent(activity, LocalContentActivity.class);
        intent.putExtra("ARG_FRAGMENT_TYPE", fragmentType);
        activity.startActivity(intent);
    }
}
