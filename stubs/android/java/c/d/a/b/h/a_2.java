/*
 * Stand-in for Play services' instance id (obfuscated c.d.a.b.h.a, InstanceID), which cannot be
 * had here. The instance id is made once per install and kept; the push token for a sender and
 * scope is built from it, so it stays the same until the app data is cleared.
 */
package c.d.a.b.h;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.UUID;

public class a_2 {

    public final Context context;

    a_2(Context context) {
        this.context = context;
    }

    public static a_2 a(Context context) {
        return new a_2(context.getApplicationContext());
    }

    /**
     * The token for push messages from authorizedEntity (the sender id) in the given scope.
     */
    public String c(String authorizedEntity, String scope, Bundle extras) {
        SharedPreferences prefs = context.getSharedPreferences("c.d.a.b.h.instance_id", Context.MODE_PRIVATE);
        String id = prefs.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("id", id).commit();
        }
        return id + ":" + scope + "-" + authorizedEntity;
    }
}
