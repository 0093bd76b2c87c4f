/*
 * Stand-in for the crash-reporting (Fabric) SDK's ApiKey, obfuscated d.a.a.a.p.b.g, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a.p.b;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class g_2 {

    /**
     * The API key from the manifest meta-data io.fabric.ApiKey, null when there is none.
     */
    public String c(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("io.fabric.ApiKey");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
