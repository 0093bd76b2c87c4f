/*
 * Stand-in for the crash-reporting (Fabric) SDK's SystemCurrentTimeProvider, obfuscated d.a.a.a.p.b.t, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a.p.b;

public class t {
}
