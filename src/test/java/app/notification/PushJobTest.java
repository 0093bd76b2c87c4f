/*
 * Drives Home through a new-account log-on and checks push handling end to end. The token ends up
 * registered with the gateway, and a pushed message appears as a notification whose tap opens a
 * message screen that survives recreation and closes back to Home. Re-registration depends on a
 * stored date and a stored token. The registers helper writes a backdated date to the app's shared
 * preferences, calls the static registration, and infers a send from whether that date was
 * overwritten.
 */
package app.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import com.evdetor.sb.farego.activities.HomeActivity;

import org.junit.Test;

import testing.AppTest;

public class PushJobTest extends AppTest {

    private HomeActivity home() {
        logOnNewAccount();
        // The two taps dismiss the prompts Home shows to a fresh account, so the returned activity
        // is the settled Home screen.
        phone.click("dialog_message_popup_button_yes").click("dialog_message_popup_button_ok");
        return (HomeActivity) phone.activity();
    }

    @Test
    public void homeRegistersThePushTokenAndAMessageOpensFromItsNotification() throws Exception {
        HomeActivity home = home();
        String token = c.d.a.b.h.a_2.a(home).c("100000000001", "GCM", null);
        // The token obtained here must be one of the values the gateway holds for the account.
        assertTrue(phone.gateway.pushRegistrations(EMAIL).containsValue(token));
        phone.push("Route 5 is detoured today.");
        assertTrue(screen().contains("notification: Message: Route 5 is detoured today."));
        phone.tapNotification();
        String s = screen();
        assertTrue(s, s.startsWith("== NotificationActivity") && s.contains("dialog_message_text [TextView] \"Route 5 is detoured today.\""));
        // Recreating the top activity checks that the message text is restored with the new
        // instance rather than lost.
        phone.stack.get(phone.stack.size() - 1).recreate();
        assertTrue(screen().contains("dialog_message_text [TextView] \"Route 5 is detoured today.\""));
        phone.click("dialog_message_popup_button_ok");
        assertTrue(screen().startsWith("== HomeActivity"));
    }

    /** Registers again when the token differs (ignoring case) or when the days since the last reach the interval (30). */
    @Test
    public void theTokenIsRegisteredAgainOnlyWhenChangedOrDueByTheInterval() throws Exception {
        HomeActivity home = home();
        SharedPreferences prefs = home.getSharedPreferences("FAREGO_LOCAL_SETTINGS", 0);
        String token = prefs.getString("PREF_PUSH_TOKEN", "");
        long day = 86400000L;
        long[] daysAgo = {10, 29, 31, 59, 70, 100};
        boolean[] sent = {false, false, true, true, true, true};
        for (int i = 0; i < daysAgo.length; i++) {
            // The extra minute keeps each case clear of an exact day boundary: 29 days and a
            // minute stays below the 30-day interval, while 31 days and a minute passes it.
            assertEquals("after " + daysAgo[i] + " days", sent[i], registers(home, token, daysAgo[i] * day + 60000));
        }
        // The stored token in upper case one day later sends nothing, so the comparison ignores
        // case, while an appended character does trigger a send.
        assertEquals(false, registers(home, token.toUpperCase(), day));
        assertEquals(true, registers(home, token + "x", day));
    }

    private boolean registers(HomeActivity home, String token, long ago) throws Exception {
        SharedPreferences prefs = home.getSharedPreferences("FAREGO_LOCAL_SETTINGS", 0);
        long then = System.currentTimeMillis() - ago;
        prefs.edit().putLong("PREF_PUSH_TOKEN_DATE", then).commit();
        HomeActivity.registerPushToken(home, token);
        phone.settle();
        // A send rewrites the stored date, so an unchanged value means no registration took place.
        return prefs.getLong("PREF_PUSH_TOKEN_DATE", 0) != then;
    }
}
