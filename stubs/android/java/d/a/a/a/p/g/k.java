/*
 * Stand-in for the crash-reporting (Fabric) SDK's DefaultSettingsSpiCall, obfuscated d.a.a.a.p.g.k, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a.p.g;

import org.json.JSONObject;

public class k {

    public final d.a.a.a.l kit;
    public final String overriddenHost;
    public final String url;
    public final d.a.a.a.p.e.d_2 requestFactory;

    public k(d.a.a.a.l kit, String overriddenHost, String url, d.a.a.a.p.e.d_2 requestFactory) {
        this.kit = kit;
        this.overriddenHost = overriddenHost;
        this.url = url;
        this.requestFactory = requestFactory;
    }

    /**
     * The settings fetched for the request; there is no settings server to ask here, so nothing
     * comes back.
     */
    public JSONObject a(t request) {
        return null;
    }
}
