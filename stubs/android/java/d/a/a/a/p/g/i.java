/*
 * Stand-in for the crash-reporting (Fabric) SDK's DefaultSettingsController, obfuscated d.a.a.a.p.g.i, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a.p.g;

import org.json.JSONObject;

public class i implements r {

    public final d.a.a.a.l kit;
    public final t request;
    public final d.a.a.a.p.b.t timeProvider;
    public final j transform;
    public final h_2 cache;
    public final k web;
    public final d.a.a.a.p.b.j arbiter;

    public i(d.a.a.a.l kit, t request, d.a.a.a.p.b.t timeProvider, j transform, h_2 cache, k web,
             d.a.a.a.p.b.j arbiter) {
        this.kit = kit;
        this.request = request;
        this.timeProvider = timeProvider;
        this.transform = transform;
        this.cache = cache;
        this.web = web;
        this.arbiter = arbiter;
    }

    /**
     * The cached settings unless told to skip them, else the fetched ones (then cached); null when
     * there are none.
     */
    public s c(q behavior) {
        JSONObject json = behavior == q.SKIP_CACHE_LOOKUP ? null : cache.a();
        if (json == null) {
            json = web.a(request);
            if (json != null) {
                cache.b(json);
            }
        }
        return json == null ? null : transform.a(json);
    }
}
