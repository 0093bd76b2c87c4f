/*
 * Stand-in for the push library's message-handler base class (obfuscated c.f.a.a.a), which cannot
 * be had here. The handler class registered through b_2 gets each push message's data in a(..).
 */
package c.f.a.a;

import android.content.Context;
import android.os.Bundle;

public abstract class a_2 {

    static Class<?> handler;
    static Context context;

    /**
     * Called with the data of each push message that arrives.
     */
    public abstract void a(Context context, Bundle data);

    /**
     * Hands a push message to a new instance of the registered handler, as the library does when
     * one arrives from the push service.
     */
    public static void deliver(Bundle data) throws ReflectiveOperationException {
        if (handler == null) {
            throw new IllegalStateException("no push handler registered");
        }
        ((a_2) handler.getDeclaredConstructor().newInstance()).a(context, data);
    }
}
