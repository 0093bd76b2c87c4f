/*
 * Stand-in for the crash-reporting (Fabric) SDK's DataCollectionArbiter, obfuscated d.a.a.a.p.b.j, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a.p.b;

public class j {
}
