/*
 * Stand-in for the crash-reporting (Fabric) SDK's SettingsController, obfuscated d.a.a.a.p.g.r, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a.p.g;

public interface r {
}
