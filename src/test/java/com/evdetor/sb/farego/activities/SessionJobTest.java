/*
 * Covers session handling from Home. An ended session makes a refresh ask for the password once
 * and retry with a new login token. A blocked account, or one that must change its password, is
 * logged out to onboarding at that prompt with the token cleared. Log-out from the drawer asks
 * first, and a minimum app version above this build forces a log-out at log-on. The helpers add an
 * account and log on, or end the session and refresh Home.
 */
package com.evdetor.sb.farego.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.prefs.LocalSettings;
import start.Phone;
import testing.AppTest;

/** J8 step-up re-login, J31 log out and J32 the app-version check, from Home. */
public class SessionJobTest extends AppTest {
    /** Logs on with a new account and answers Home's "use this phone instead?" with no. */
    private void home(String email) {
        phone.gateway.addAccount(email, PASSWORD);
        logOn(email, PASSWORD);
        if (Phone.dialog() != null) phone.click("dialog_message_popup_button_no");
    }

    /** Ends the session at the gateway and refreshes Home, which then asks for the password. */
    private String stepUp(String email) {
        phone.gateway.endSessions(email);
        return phone.click("home_refresh_balance_button").screen();
    }

    @Test
    public void expiredSessionAsksForThePasswordAndCallsAgain() {
        home(EMAIL);
        String token = LocalSettings.getInstance().getLoginToken(Phone.app());
        // Counting the shown dialogs before the refresh lets the test check that exactly one
        // prompt came up for the rejected call.
        int shown = ShadowDialog.getShownDialogs().size();
        String asked = stepUp(EMAIL);
        assertTrue(asked, asked.contains("Your login has expired. Please enter your password."));
        assertEquals("one prompt for one 401", shown + 1, ShadowDialog.getShownDialogs().size());
        String home = phone.type("login_popup_edit_password", PASSWORD).click("login_popup_button_ok").screen();
        assertTrue(home, home.startsWith("== HomeActivity") && !home.contains("login_popup_button_ok"));
        String renewed = LocalSettings.getInstance().getLoginToken(Phone.app());
        // The renewed login must be stored as a non-empty token different from the first one.
        assertTrue(renewed.length() > 0 && !renewed.equals(token));
    }

    @Test
    public void blockedOrMustChangeAtStepUpLogsOut() throws Exception {
        for (String email : new String[] {"blocked@example.org", "change@example.org"}) {
            home(email);
            if (email.startsWith("blocked")) phone.gateway.block(email, true); else phone.gateway.setMustChangePassword(email);
            stepUp(email);
            String out = phone.type("login_popup_edit_password", PASSWORD).click("login_popup_button_ok").screen();
            assertTrue(email + "\n" + out, out.startsWith("== OnboardingActivity\n  content") && out.contains("logon_logon_button")
                    && out.contains(email.startsWith("blocked") ? "account is blocked" : "You must change your password"));
            // A forced log-out leaves the stored login token empty.
            assertEquals("", LocalSettings.getInstance().getLoginToken(Phone.app()));
            // Each account runs on a fresh phone, so nothing from the blocked case carries into
            // the password-change case.
            stopPhone();
            startPhone();
        }
    }

    @Test
    public void logOutFromTheDrawerAfterConfirming() {
        home(EMAIL);
        String ask = phone.menu("nav_logout").screen();
        assertTrue(ask, ask.contains("Do you want to log out?"));
        // Answering no keeps the session and stays on Home.
        phone.click("dialog_message_popup_button_no");
        assertTrue(screen().startsWith("== HomeActivity"));
        String out = phone.menu("nav_logout").click("dialog_message_popup_button_yes").screen();
        assertTrue(out, out.startsWith("== OnboardingActivity") && out.contains("logon_logon_button"));
        assertEquals("", LocalSettings.getInstance().getLoginToken(Phone.app()));
    }

    @Test
    public void unsupportedVersionForcesLogout() {
        // 10080 is one above the build number app info shows, 10079, so this build is below the
        // minimum.
        phone.gateway.setMinimumAppVersion(10080);
        phone.gateway.addAccount(EMAIL, PASSWORD);
        logOn(EMAIL, PASSWORD);
        String out = screen();
        assertTrue(out, out.startsWith("== OnboardingActivity\n  content") && out.contains("logon_logon_button")
                && out.contains("toast: This version of the app is no longer supported."));
    }
}
