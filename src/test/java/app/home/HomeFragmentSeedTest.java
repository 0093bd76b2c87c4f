package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.evdetor.sb.farego.models.response.GetSeedResponse;
import com.google.gson.Gson;

import org.junit.Test;

import app.prefs.DateUtils;
import app.prefs.LocalSettings;
import start.Phone;

/** J10: the travel credential (seed) is fetched for this phone, stored, counted down and refreshed. */
public class HomeFragmentSeedTest extends RideTest {

    @Test
    public void seedIsStoredCountedDownAndRefreshedNearExpiry() {
        logOnReady();
        GetSeedResponse seed = LocalSettings.getInstance().getSeed(Phone.app());
        int fetched = seed.expiryTimeSlot;
        assertTrue(seed.isAvailable() && seed.userId > 0);
        assertEquals(1440, fetched - DateUtils.getMinutesSinceReference(), 1);
        assertEquals(1440, LocalSettings.getInstance().getSeedExpiryLength(Phone.app()), 1);

        // time passes: 55 minutes left → notice and label; 45 left → the label has counted down
        age(55);
        assertTrue(text("dialog_message_text"), text("dialog_message_text").matches("Your ticket is valid for 00:5[45] more.*"));
        phone.click("dialog_message_popup_button_ok");
        assertTrue(text("home_remaining_time_text").matches("Valid offline for 00:5[45]"));
        age(45);
        assertTrue(text("home_remaining_time_text").matches("Valid offline for 00:4[45]"));

        // within the refresh window (30 minutes) the seed is fetched again
        age(20);
        assertEquals(fetched, LocalSettings.getInstance().getSeed(Phone.app()).expiryTimeSlot);

        // past its expiry with the gateway out of reach: it cannot be refreshed, and travel is not ready
        phone.gateway.stop();
        age(-1);
        assertEquals("Your travel ticket could not be refreshed. Please try again later.", text("dialog_message_text"));
        phone.click("dialog_message_popup_button_ok");
        assertEquals("Unable to travel", text("home_ready_to_travel_text"));
        assertEquals("Retry", text("home_cta_button"));
    }

    /** Lets the stored seed have this many minutes left, as time passing would, and lets Home's poll see it. */
    private void age(int minutesLeft) {
        GetSeedResponse seed = LocalSettings.getInstance().getSeed(Phone.app());
        seed.expiryTimeSlot = DateUtils.getMinutesSinceReference() + minutesLeft;
        LocalSettings.getInstance().saveString(Phone.app(), "PREF_SEED_RESPONSE", new Gson().toJson(seed));
        try {
            Thread.sleep(1500);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        phone.settle();
    }
}
