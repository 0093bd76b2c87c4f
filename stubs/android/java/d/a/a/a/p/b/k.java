/*
 * Stand-in for the crash-reporting (Fabric) SDK's DeliveryMechanism, obfuscated d.a.a.a.p.b.k, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a.p.b;

public enum k {
    DEVELOPER(1), USER_SIDELOAD(2), TEST_DISTRIBUTION(3), APP_STORE(4);

    /** The id sent with the settings request. */
    public final int j;

    k(int id) {
        this.j = id;
    }

    /** From the installer package name: none is a developer install. */
    public static k d(String installerPackageName) {
        if ("io.crash.air".equals(installerPackageName)) {
            return TEST_DISTRIBUTION;
        }
        return installerPackageName != null ? APP_STORE : DEVELOPER;
    }
}
