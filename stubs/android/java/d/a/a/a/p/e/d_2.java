/*
 * Stand-in for the crash-reporting (Fabric) SDK's HttpRequestFactory, obfuscated d.a.a.a.p.e.d, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a.p.e;

public interface d_2 {
}
