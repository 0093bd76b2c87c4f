/*
 * Stand-in for the crash-reporting (Fabric) SDK's IdManager, obfuscated d.a.a.a.p.b.q, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a.p.b;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

public class q {

    public final Context a;
    /** The app identifier (package name). */
    public final String f;

    public q(Context context) {
        this.a = context;
        this.f = context.getPackageName();
    }

    /** The installer package name, null when installed by hand. */
    public String d() {
        return a.getPackageManager().getInstallerPackageName(f);
    }

    /** Device model as manufacturer/model. */
    public String e() {
        return f(Build.MANUFACTURER) + "/" + f(Build.MODEL);
    }

    /** The value without forward slashes. */
    public String f(String value) {
        return value.replaceAll("/", "");
    }

    /** The install id, made once and kept. */
    public String b() {
        String id = a.getSharedPreferences("com.crashlytics.prefs", Context.MODE_PRIVATE).getString("install_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            a.getSharedPreferences("com.crashlytics.prefs", Context.MODE_PRIVATE).edit().putString("install_id", id).commit();
        }
        return id;
    }
}
