/*
 * Stand-in for the push library's registration task (obfuscated c.f.a.a.b), which cannot be had
 * here: it registers the app's handler class (a subclass of a_2) for the sender's push messages.
 */
package c.f.a.a;

import android.app.Activity;

public class b_2 {

    public final Class<?> handler;
    public final Activity activity;
    public final String senderId;

    public b_2(Class<?> handler, Activity activity, String senderId) {
        this.handler = handler;
        this.activity = activity;
        this.senderId = senderId;
    }

    public void execute() {
        a_2.context = activity.getApplicationContext();
        a_2.handler = handler;
    }
}
