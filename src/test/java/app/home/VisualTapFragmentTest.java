package app.home;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import app.prefs.LocalSettings;
import start.Phone;

/** J14: the visual pass shows the e-mail, the user id from the seed and the companion text. */
public class VisualTapFragmentTest extends RideTest {

    @Test
    public void visualPassShowsEmailUserIdAndCompanions() {
        phone.gateway.addAccount("first@example.org", PASSWORD);
        logOnReady();
        phone.click("home_cta_button").select("tap_pager", 2);
        assertEquals(EMAIL, text("tap_visual_email"));
        int userId = LocalSettings.getInstance().getSeed(Phone.app()).userId;
        assertEquals(new StringBuilder("" + userId).reverse().toString(), text("tap_visual_user_id_last")); // as the code shows it
        assertEquals("ADULT", text("tap_visual_companion_text"));
    }
}
