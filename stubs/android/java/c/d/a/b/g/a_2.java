/*
 * Stand-in for Play services' push client (obfuscated c.d.a.b.g.a, GoogleCloudMessaging), which
 * cannot be had here: a(context) gives the one client of the app.
 */
package c.d.a.b.g;

import android.content.Context;

public class a_2 {

    static a_2 instance;

    public final Context context;

    a_2(Context context) {
        this.context = context;
    }

    public static synchronized a_2 a(Context context) {
        if (instance == null) {
            instance = new a_2(context.getApplicationContext());
        }
        return instance;
    }
}
