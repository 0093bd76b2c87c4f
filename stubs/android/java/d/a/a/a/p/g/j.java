/*
 * Stand-in for the crash-reporting (Fabric) SDK's SettingsJsonTransform, obfuscated d.a.a.a.p.g.j, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a.p.g;

import org.json.JSONObject;

public class j {

    public s a(JSONObject json) {
        return new s(json);
    }
}
