/*
 * Stand-in for the crash-reporting (Fabric) SDK's SettingsData, obfuscated d.a.a.a.p.g.s, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a.p.g;

import org.json.JSONObject;

public class s {

    /** The settings as the server sent them. */
    public final JSONObject a;

    public s(JSONObject json) {
        this.a = json;
    }
}
