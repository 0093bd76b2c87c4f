/*
 * Stand-in for the crash-reporting (Fabric) SDK's SettingsCacheBehavior, obfuscated d.a.a.a.p.g.q, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a.p.g;

public enum q {
    USE_CACHE, SKIP_CACHE_LOOKUP
}
