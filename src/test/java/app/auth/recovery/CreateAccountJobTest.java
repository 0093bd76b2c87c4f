/*
 * Drives the whole sign-up flow through the phone harness: the register screen, then the
 * personal-info screen, then the confirmation screen and a log-on with the new credentials. The
 * register and personalInfo helpers type into fields by id, tap the submit button and return the
 * rendered screen text. The tests search that text for toasts, dialogs and field values.
 * validRegister has to run before personalInfo, which expects the register screen to be passed
 * already. The check tests stay on one screen and submit one bad input at a time, asserting each
 * toast.
 */
package app.auth.recovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;

import org.junit.Test;

import app.prefs.LocalSettings;
import testing.AppTest;

/** J3 create account and J4 its confirmation e-mail, with the input checks of both screens. */
public class CreateAccountJobTest extends AppTest {
    /**
     * Question texts typed exactly as they appear in the list. The check tests reuse the first one
     * to get a duplicate, and type free text elsewhere to get a question that is not from the
     * list.
     */
    static final String[] QUESTIONS = {"What was the name of your first pet?", "In which city were you born?",
            "What is your favourite book?"};

    /** Fills the register screen (questions by their text, as picked from the list) and taps Sign up. */
    private String register(String email, String password, String repeat, String... questionsAndAnswers) {
        // Every field is retyped on each call, so the repeated calls in the check tests do not
        // depend on earlier input.
        phone.type("register_email_edit", email).type("register_password_edit", password)
                .type("register_password_repeat_edit", repeat);
        // The ids alternate question, answer. questionsAndAnswers must give six values in that
        // same order, or the loop below throws ArrayIndexOutOfBoundsException.
        String[] fields = {"firstQuestionText", "register_secret_answer_edit", "secondQuestionText",
                "register_secret_answer_edit_2", "thirdQuestionText", "register_secret_answer_edit_3"};
        // Value i goes to field i. For example, "Re" at index 1 lands in the first answer field.
        for (int i = 0; i < fields.length; i++) phone.type(fields[i], questionsAndAnswers[i]);
        return phone.click("register_register_button").screen();
    }

    /**
     * Opens sign-up from the intro and dismisses its popup before submitting valid data, which
     * leads on to the personal-info screen.
     */
    private String validRegister() {
        phone.click("intro_sign_up_button").click("dialog_message_popup_button_ok");
        return register("new@example.org", "Secret123", "Secret123",
                QUESTIONS[0], "Rex", QUESTIONS[1], "Springfield", QUESTIONS[2], "Dune");
    }

    /** The personal-info screen (on top of the register screen, as the app adds it) with its fields. */
    private String personalInfo(String first, String last, String zip, boolean tos) {
        // Address, city and state are not typed here. A caller that skips them gets the
        // full-address toast.
        phone.type("personal_info_first_name", first).type("personal_info_last_name_edit", last)
                .type("address_edit_zip", zip);
        // The checkbox is tapped only when its state differs from tos, so repeated calls leave it
        // as asked instead of toggling it every time.
        if (tos != ((CheckBox) phone.find("personal_info_accept_tos_toggle")).isChecked()) phone.click("personal_info_accept_tos_toggle");
        return phone.click("personal_info_create_account_button").screen();
    }

    @Test
    public void signUpCreatesTheAccountShowsTheConfirmationAndResendsItsMail() {
        validRegister();
        // The state is chosen by searching "new y" in the lookup and tapping the result card, then
        // checked as "New York" on the button.
        phone.type("address_edit_address", "1 Main St").type("address_edit_city", "Springfield")
                .click("address_button_select_state").type("lookup_edit_search", "new y").click("adapter_lookup_card_view");
        assertTrue(screen().contains("address_button_select_state [Button] \"New York\""));
        String done = personalInfo("Ann", "Rider", "12207", true);
        assertTrue(done, done.contains("accountTitle [TextView] \"Account created\""));
        // lastMail is non-null only if the gateway recorded a mail for this address, so this
        // proves the confirmation mail was sent.
        assertTrue(phone.gateway.lastMail("new@example.org") != null);
        assertEquals("new@example.org", LocalSettings.getInstance().emailAddress);

        String resent = phone.click("confirmation_resend_email_button").screen();
        assertTrue(resent, resent.contains("toast: The confirmation e-mail has been sent again."));
        phone.click("confirmation_email_button");
        // The mail button starts exactly one outside intent, and nothing else has left the app
        // before it.
        assertEquals(1, phone.external.size()); // the mail app chooser alone
        String logon = phone.click("confirmation_login_button").screen();
        // The log-on screen arrives with the new address already filled in, so only the password
        // is typed.
        assertTrue(logon, logon.contains("logon_email_edit [EditText] \"new@example.org\""));
        phone.type("logon_password_edit", "Secret123").click("logon_logon_button");
        assertTrue(screen().startsWith("== HomeActivity"));
    }

    @Test
    public void registerChecksEmailPasswordRepeatAndQuestions() {
        phone.click("intro_sign_up_button").click("dialog_message_popup_button_ok");
        String[] qa = {QUESTIONS[0], "Rex", QUESTIONS[1], "Springfield", QUESTIONS[2], "Dune"};
        // An empty address and "new@example", which has no dot in its domain, both fail the same
        // e-mail check.
        assertTrue(register("", "Secret123", "Secret123", qa).contains("toast: Please enter a valid e-mail address."));
        assertTrue(register("new@example", "Secret123", "Secret123", qa).contains("toast: Please enter a valid e-mail address."));
        String weak = register("new@example.org", "secret12", "secret12", qa);
        // A password with no upper-case letter raises a rule dialog instead of a toast. It has to
        // be dismissed before the next attempt.
        assertTrue(weak, weak.contains("-- dialog") && weak.contains("at least 8 characters, with an upper-case letter"));
        phone.click("dialog_message_popup_button_ok");
        // Only the repeat differs here, so the mismatch check is reached after the strength check
        // passes.
        assertTrue(register("new@example.org", "Secret123", "Secret124", qa).contains("toast: The passwords do not match."));
        // A two-character answer fails the three-character minimum.
        assertTrue(register("new@example.org", "Secret123", "Secret123", QUESTIONS[0], "Re", QUESTIONS[1], "Springfield", QUESTIONS[2], "Dune")
                .contains("toast: Each answer must have at least 3 characters."));
        // An empty question and the free text "My own question" both count as not choosing three
        // questions.
        assertTrue(register("new@example.org", "Secret123", "Secret123", "", "Rex", QUESTIONS[1], "Springfield", QUESTIONS[2], "Dune")
                .contains("toast: Please choose three security questions."));
        assertTrue(register("new@example.org", "Secret123", "Secret123", QUESTIONS[0], "Rex", QUESTIONS[1], "Springfield", "My own question", "Dune")
                .contains("toast: Please choose three security questions."));
        String same = register("new@example.org", "Secret123", "Secret123", QUESTIONS[0], "Rex", QUESTIONS[0], "Springfield", QUESTIONS[2], "Dune");
        // A repeated question gives its own toast, and the personal-info screen must not have
        // opened.
        assertTrue(same, same.contains("toast: Please choose three different security questions.") && !same.contains("personal_info_first_name"));
    }

    @Test
    public void personalInfoChecksNamesAddressZipAndTerms() {
        validRegister();
        // Valid names and ZIP still fail, because the address fields have not been typed yet.
        assertTrue(personalInfo("Ann", "Rider", "12207", true).contains("toast: Please fill in your full address."));
        // These values stay in the fields for every later call in this test.
        phone.type("address_edit_address", "1 Main St").type("address_edit_city", "Springfield");
        // Empty last name, then empty first name, each with its own toast.
        assertTrue(personalInfo("Ann", "", "12207", true).contains("toast: Please enter your last name."));
        assertTrue(personalInfo("", "Rider", "12207", true).contains("toast: Please enter your first name."));
        // An empty ZIP counts as an incomplete address. The four-digit "1420" gives the separate
        // invalid-ZIP toast.
        assertTrue(personalInfo("Ann", "Rider", "", true).contains("toast: Please fill in your full address."));
        assertTrue(personalInfo("Ann", "Rider", "1420", true).contains("toast: Please enter a valid ZIP code."));
        String tos = personalInfo("Ann", "Rider", "12207", false);
        // Refusing the terms blocks account creation, so no confirmation mail is recorded for the
        // address.
        assertTrue(tos, tos.contains("toast: Please accept the terms of use.") && phone.gateway.lastMail("new@example.org") == null);
    }
}
