/*
 * Stand-in for the crash-reporting (Fabric) SDK's CommonUtils, obfuscated d.a.a.a.p.b.i, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a.p.b;

import android.content.Context;

import java.io.InputStream;
import java.security.MessageDigest;

public class i {

    /** SHA-1 in hex of the app icon's bytes, null when it cannot be read. */
    public static String h(Context context) {
        try (InputStream in = context.getResources().openRawResource(context.getApplicationInfo().icon)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                digest.update(buffer, 0, n);
            }
            return hex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    /** The build id from the string resource com.crashlytics.android.build_id, null without one. */
    public static String w(Context context) {
        int id = context.getResources().getIdentifier("com.crashlytics.android.build_id", "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /** SHA-1 in hex of the given ids joined, null when none is given. */
    public static String e(String... ids) {
        StringBuilder joined = new StringBuilder();
        for (String id : ids) {
            if (id != null) {
                joined.append(id.replace("-", "").toLowerCase());
            }
        }
        if (joined.length() == 0) {
            return null;
        }
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(joined.toString().getBytes("UTF-8")));
        } catch (Exception e) {
            return null;
        }
    }

    static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            out.append(String.format("%02x", b));
        }
        return out.toString();
    }
}
