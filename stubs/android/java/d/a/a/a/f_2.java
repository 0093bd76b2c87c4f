/*
 * Stand-in for the crash-reporting (Fabric) SDK's Fabric class, obfuscated d.a.a.a.f, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a;

import java.util.logging.Logger;

public class f_2 {

    /**
     * The SDK's logger.
     */
    public static Logger c() {
        return Logger.getLogger("Fabric");
    }
}
