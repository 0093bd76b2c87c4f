/*
 * Tests log-on, forgot password and the forced password change against the fake gateway. Each test
 * first seeds accounts through phone.gateway, using addAccount, block and setMustChangePassword,
 * and then drives the screens. Field text survives a failed submit, so later steps retype only the
 * field under test.
 */
package app.auth.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.prefs.LocalSettings;
import start.Phone;
import testing.AppTest;

/** J5 log on, J6 forgot password and J7 the forced one-time password change, with their checks and errors. */
public class LogonJobTest extends AppTest {
    @Test
    public void logOnStoresTheSessionAndOpensHome() {
        logOnNewAccount();
        assertTrue(screen().startsWith("== HomeActivity"));
        assertEquals(EMAIL, LocalSettings.getInstance().emailAddress);
        // A successful log-on stores a non-empty login token as well as the address.
        assertTrue(LocalSettings.getInstance().getLoginToken(Phone.app()).length() > 0);
    }

    @Test
    public void logOnChecksInputAndShowsTheGatewaysErrors() {
        phone.gateway.addAccount(EMAIL, PASSWORD);
        phone.gateway.addAccount("blocked@example.org", PASSWORD);
        phone.gateway.block("blocked@example.org", true);
        // logOn with an empty address, then "rider@example" without a top-level domain; both give
        // the e-mail toast.
        logOn("", PASSWORD);
        assertTrue(screen().contains("toast: Please enter a valid e-mail address."));
        phone.type("logon_email_edit", "rider@example").click("logon_logon_button");
        assertTrue(screen().contains("toast: Please enter a valid e-mail address."));
        // The address is valid now, so the empty password is the only thing left to reject.
        phone.type("logon_email_edit", EMAIL).type("logon_password_edit", "").click("logon_logon_button");
        assertTrue(screen().contains("toast: Please enter your password."));
        // Each row holds an address, a password and the expected toast. A wrong password and an
        // unknown address give the same message, while the blocked account gets its own.
        String[][] cases = {{EMAIL, "Wrong1234", "Incorrect e-mail address or password."},
                {"nobody@example.org", PASSWORD, "Incorrect e-mail address or password."},
                {"blocked@example.org", PASSWORD, "Your account is blocked. Please contact customer service."}};
        for (String[] c : cases) {
            String s = phone.type("logon_email_edit", c[0]).type("logon_password_edit", c[1]).click("logon_logon_button").screen();
            // A gateway refusal keeps the app on the onboarding activity, with the gateway's
            // message toasted.
            assertTrue(s, s.startsWith("== OnboardingActivity") && s.contains("toast: " + c[2]));
        }
    }

    @Test
    public void forgotPasswordSendsTheMailForAnyAddressAndLeadsBackToLogOn() {
        phone.gateway.addAccount(EMAIL, PASSWORD);
        phone.click("intro_login_button");
        // The unknown address runs first, then the registered one. Both must show the same
        // confirmation, so the screen does not reveal which addresses exist.
        for (String email : new String[] {"nobody@example.org", EMAIL}) {
            // The registered pass reaches the form through the alternative link. "rider@" is
            // submitted first to trigger the address check.
            phone.click(email.equals(EMAIL) ? "logon_forgot_password_alt" : "logon_forgot_password").type("forgot_pw_email_edit", "rider@").click("lforgot_pw_submit_button");
            assertTrue(screen().contains("Please enter a valid e-mail address."));
            String sent = phone.click("dialog_message_popup_button_ok").type("forgot_pw_email_edit", email)
                    .click("lforgot_pw_submit_button").screen();
            assertTrue(sent, sent.contains("you will receive an e-mail to reset your password"));
            // Dismissing the dialog and confirming returns to the log-on screen, checked through
            // its log-on button.
            phone.click("dialog_message_popup_button_ok").click("forgot_pw_confirm_login_button");
            assertTrue(screen().contains("logon_logon_button"));
        }
        // Only the registered address is checked for a mail, which carries a temporary password.
        assertTrue(phone.gateway.lastMail(EMAIL).startsWith("Your temporary password is "));
    }

    @Test
    public void mustChangePasswordAsksForANewOneThenLogsOnWithIt() {
        phone.gateway.addAccount(EMAIL, PASSWORD);
        phone.gateway.setMustChangePassword(EMAIL);
        logOn(EMAIL, PASSWORD);
        String change = screen();
        assertTrue(change, change.contains("change_password_header_text [TextView] \"You must change your password"));
        // Save stays disabled until the password fields have input.
        assertTrue(!phone.find("change_password_save_button").isEnabled());
        // An all-lower-case password fails the strength rule, which is shown in a dialog.
        phone.type("change_password_new", "newsecret1").type("change_password_repeat", "newsecret1").click("change_password_save_button");
        assertTrue(screen().contains("at least 8 characters, with an upper-case letter"));
        // Only the new field is retyped, so the repeat still holds "newsecret1" and the pair no
        // longer matches.
        phone.click("dialog_message_popup_button_ok").type("change_password_new", "NewSecret1").click("change_password_save_button");
        assertTrue(screen().contains("toast: The new passwords do not match."));
        phone.type("change_password_repeat", "NewSecret1").click("change_password_save_button");
        String home = screen();
        // The change opens Home with a confirmation toast and without the log-on popup.
        assertTrue(home, home.startsWith("== HomeActivity") && home.contains("toast: Your password has been changed.")
                && !home.contains("login_popup_button_ok"));
        // Answers no to the device prompt, then logs out from the menu and confirms, so the next
        // log-on runs with the changed password.
        phone.click("dialog_message_popup_button_no").menu("nav_logout").click("dialog_message_popup_button_yes");
        phone.type("logon_email_edit", EMAIL).type("logon_password_edit", "NewSecret1").click("logon_logon_button");
        assertTrue(screen().startsWith("== HomeActivity"));
    }
}
