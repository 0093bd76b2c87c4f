/*
 * Changes a new account's password through My account, logs out, and checks that the old password
 * is refused at log-on and the new one leads back to Home.
 */
package c.c.a.a.e.changepassword;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import start.Phone;
import testing.AppTest;

public class ChangePasswordJobTest extends AppTest {
    @Test
    public void theChangedPasswordIsTheOneTheNextLogOnNeeds() {
        logOnNewAccount();
        phone.click("dialog_message_popup_button_yes").click("dialog_message_popup_button_ok");
        phone.menu("nav_my_account").click("my_account_button_change_pw")
                .type("change_password_new", "Newpass123").type("change_password_repeat", "Newpass123")
                .type("change_password_old", PASSWORD);
        // With the new, repeated and old password all filled in, the save button must be enabled.
        assertTrue(phone.find("change_password_save_button").isEnabled());
        phone.click("change_password_save_button");
        String s = screen();
        assertTrue(s, s.contains("toast: Your password has been changed."));

        phone.back().menu("nav_logout").click("dialog_message_popup_button_yes");
        if (Phone.dialog() != null) phone.back(); // the expired-login prompt, if the log-out shows it
        phone.type("logon_password_edit", PASSWORD).click("logon_logon_button");
        s = screen();
        assertTrue(s, s.startsWith("== OnboardingActivity") && s.contains("Incorrect e-mail address or password."));
        // The log-on error may also come up as a dialog; it is closed so the password field can be
        // typed into again.
        if (Phone.dialog() != null) phone.back();
        phone.type("logon_password_edit", "Newpass123").click("logon_logon_button");
        assertTrue(screen().startsWith("== HomeActivity"));
    }
}
