package app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.Test;

import start.Phone;

public class HomeFragmentTest extends RideTest {

    /** J11: with no active device the prompt appears; yes sets this phone at the gateway and Home is ready. */
    @Test
    public void yesMakesThisPhoneActiveAndHomeReady() {
        phone.gateway.addAccount(EMAIL, PASSWORD);
        phone.gateway.setBalance(EMAIL, 1000);
        logOn(EMAIL, PASSWORD);
        assertEquals("Activate this phone", text("dialog_title_text"));
        assertEquals("Your account is active on another device. Do you want to use this phone instead?",
                text("dialog_message_text"));
        String s = phone.click("dialog_message_popup_button_yes").screen();
        assertEquals(s, "Ready to travel", text("home_ready_to_travel_text"));
        assertEquals("Tap", text("home_cta_button"));
        assertEquals(s, true, s.contains("toast: This phone is now your active device."));
    }

    /** J11: another phone made active: a refresh asks again; no keeps Home unable to travel and asks no more. */
    @Test
    public void noLeavesTheOtherPhoneActiveAndAsksNoMore() {
        logOnReady();
        phone.gateway.setOtherPhoneActive(EMAIL);
        phone.click("home_refresh_balance_button");
        assertEquals("Activate this phone", text("dialog_title_text"));
        String s = phone.click("dialog_message_popup_button_no").click("home_refresh_balance_button").screen();
        assertEquals(s, true, !s.contains("dialog_title_text") && !s.contains("home_ready_to_travel_text"));
        assertEquals("Use this phone", text("home_cta_button"));
    }

    /** J11: yes meets an ended session; cancelling the log-on popup leaves the action usable to ask again. */
    @Test
    public void cancelledLogOnAfterYesLeavesTheActionUsable() {
        logOnReady();
        phone.gateway.setOtherPhoneActive(EMAIL);
        phone.click("home_refresh_balance_button");
        phone.gateway.endSessions(EMAIL);
        phone.click("dialog_message_popup_button_yes").click("login_popup_button_cancel");
        assertEquals(true, phone.find("home_cta_button").isEnabled());
        phone.click("home_cta_button");
        assertEquals("Activate this phone", text("dialog_title_text"));
    }

    /** J9: balance in units and cents, the ready label and the action for each state; refresh asks again. */
    @Test
    public void homeShowsBalanceAndTheActionForEachState() {
        logOnReady();
        assertEquals("$10.00", text("home_text_amount_1") + text("home_text_amount_2"));
        phone.gateway.setBalance(EMAIL, 150);
        phone.click("home_refresh_balance_button");
        assertEquals("Your balance is too low to travel. Please top up.", text("dialog_message_text"));
        phone.click("dialog_message_popup_button_ok");
        assertEquals("$1.50", text("home_text_amount_1") + text("home_text_amount_2"));
        assertEquals("Unable to travel", text("home_ready_to_travel_text"));
        assertEquals("Top up", text("home_cta_button"));

        phone.gateway.block(EMAIL, true);
        phone.click("home_refresh_balance_button"); // the notice dialogs alternate: none this time
        assertEquals("Unable to travel", text("home_ready_to_travel_text"));
        assertEquals("Contact support", text("home_cta_button"));
        phone.click("home_cta_button");
        assertEquals("LocalContentActivity", phone.activity().getClass().getSimpleName());
    }

    /** J9: a first log-on that reaches Home offline, with no status stored yet, shows Home without a balance. */
    @Test
    public void firstHomeOfflineShowsHomeWithoutBalance() {
        phone.gateway.addAccount(EMAIL, PASSWORD);
        phone.click("intro_login_button").type("logon_email_edit", EMAIL).type("logon_password_edit", PASSWORD);
        shadowOf((ConnectivityManager) Phone.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        String s = phone.click("logon_logon_button").screen();
        assertEquals(s, "HomeActivity", phone.activity().getClass().getSimpleName());
        assertEquals("Refresh balance", text("home_refresh_balance_button"));
    }
}
