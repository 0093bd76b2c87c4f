/*
 * Stand-in for the crash-reporting (Fabric) SDK's CachedSettingsIo, obfuscated d.a.a.a.p.g.h, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a.p.g;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;

public class h_2 {

    public final File file;

    public h_2(d.a.a.a.l kit) {
        this.file = new File(kit.l_2.getFilesDir(), "com.crashlytics.settings.json");
    }

    /** The cached settings, null when there are none. */
    public JSONObject a() {
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            in.read(bytes);
            return new JSONObject(new String(bytes, "UTF-8"));
        } catch (Exception e) {
            return null;
        }
    }

    public void b(JSONObject json) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(json.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            d.a.a.a.f_2.c().getClass();
        }
    }
}
