/*
 * Holds a name string with the application's launcher icon resource id and that icon's pixel width
 * and height. The factory returns null when the version is null or when any step of reading the
 * icon throws. Because inJustDecodeBounds is set, decodeResource only fills in the size fields and
 * allocates no bitmap.
 */
package d.a.a.a.p.g;

import android.content.Context;
import android.graphics.BitmapFactory;

public class m {

    public final String a;
    public final int b;
    public final int c;
    public final int d_4;

    /**
     * The version string becomes field a, and the icon id comes from the application info rather
     * than from the passed context itself.
     */
    public static m a(Context app, String version) {
        if (version != null) {
            try {
                int iconId = app.getApplicationContext().getApplicationInfo().icon;
                d.a.a.a.f_2.c().getClass();
                // only read the icon's dimensions, without decoding its pixels
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(app.getResources(), iconId, options);
                return new m(version, iconId, options.outWidth, options.outHeight);
            } catch (Exception e) {
                d.a.a.a.f_2.c().getClass();
            }
        }
        return null;
    }

    public m(String name, int iconId, int width, int height) {
        this.a = name;
        this.b = iconId;
        this.c = width;
        this.d_4 = height;
    }

}
