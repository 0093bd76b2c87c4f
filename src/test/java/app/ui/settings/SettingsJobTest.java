/*
 * Turns on the barcode and auto-reload switches in settings and saves them, then checks that Home
 * shows the barcode image and that settings reads both switches back as on. A toggle left through
 * the back button is not kept, and only one settings fragment exists after recreation.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testing.AppTest;

public class SettingsJobTest extends AppTest {
    @Test
    public void theTogglesAreSavedAndReadBackAndTheBarcodeThenOpensOnHome() {
        phone.gateway.addAccount(EMAIL, PASSWORD);
        phone.gateway.setBalance(EMAIL, 500);
        logOn(EMAIL, PASSWORD);
        phone.click("dialog_message_popup_button_yes").menu("nav_settings");
        String s = screen();
        assertTrue(s, s.contains("settings_toggle_barcode [SwitchCompat] \"Show barcode\" (off)"));
        phone.click("settings_toggle_barcode").click("settings_toggle_auto_reload").click("safe_settings_button");
        s = screen();
        assertTrue(s, s.startsWith("== HomeActivity") && s.contains("barcode_image_bar_code"));

        phone.menu("nav_settings");
        s = screen();
        assertTrue(s, s.contains("\"Show barcode\" (on)") && s.contains("\"Auto reload\" (on)"));
        // Leaving with back instead of save discards the barcode change, so the switch still reads
        // on.
        phone.click("settings_toggle_barcode").click("back_button").menu("nav_settings");
        assertTrue(screen().contains("\"Show barcode\" (on)"));
        assertEquals(1, recreateAndCount(SettingsFragment.class));
    }
}
