/*
 * Stand-in for the crash-reporting (Fabric) SDK's Kit (one SDK part), obfuscated d.a.a.a.l, which cannot be had here.
 * Only what d/a/a/a/p/g/p.java and m.java use.
 */
package d.a.a.a;

import android.content.Context;

public class l {

    /** The app context the kit runs in. */
    public Context l_2;
}
