/*
 * Robolectric tests of the account screens: showing the account and device id, and editing names,
 * address and e-mail. They also cover the order in which edit-account checks report errors and the
 * choice of security questions, which the gateway fills in beforehand. Each test starts from
 * openMyAccount or a new account and reads its results from the rendered screen text or the latest
 * toast.
 */
package app.account.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import testing.AppTest;

public class MyAccountJobTest extends AppTest {

    /**
     * Seeds the gateway with a balance and three saved question ids with their answers, logs on,
     * accepts the start-up dialog and opens My Account.
     */
    private void openMyAccount() {
        phone.gateway.addAccount(EMAIL, PASSWORD);
        phone.gateway.setBalance(EMAIL, 500);
        phone.gateway.setSecurityQuestions(EMAIL, new String[] {"1", "2", "3"}, new String[] {"Rex", "Paris", "Smith"});
        logOn(EMAIL, PASSWORD);
        phone.click("dialog_message_popup_button_yes").menu("nav_my_account");
    }

    /**
     * Resets the toast shadow first, so a click that shows no toast yields the string "null"
     * rather than an older message.
     */
    private String toastAfter(String clickId) {
        ShadowToast.reset();
        phone.click(clickId);
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myAccountShowsTheAccountAndDeviceIdAndEditingSavesIt() {
        openMyAccount();
        String s = screen();
        assertTrue(s, s.contains("my_account_email [TextView] \"" + EMAIL + "\"") && s.contains("my_account_layout_address"));
        phone.click("my_account_button_device_info");
        s = screen();
        // The dialog text must start with four asterisks followed by at least four more
        // characters.
        assertTrue(s, s.matches("(?s).*\"Device ID\".*dialog_message_text \\[TextView\\] \"\\*\\*\\*\\*.{4}.*"));
        phone.click("dialog_message_popup_button_ok");

        phone.click("my_account_edit")
                .type("edit_account_edit_first_name", "Ann").type("edit_account_edit_last_name", "Lee")
                .type("address_edit_address", "1 Main St").type("address_edit_zip", "12207").type("address_edit_city", "Springfield")
                .click("address_button_select_state").click("adapter_lookup_card_view#4");
        // The chosen state's name replaces the label of the select button.
        assertTrue(screen().contains("address_button_select_state [Button] \"Massachusetts\""));
        phone.click("edit_account_save_button");
        s = screen();
        assertTrue(s, s.contains("toast: Your details have been saved."));
        // The saved address is shown as street, zip, two spaces, city, a comma and the state code.
        assertTrue(s, s.contains("my_account_name [TextView] \"Ann Lee\"") && s.contains("1 Main St 12207  Springfield, MA"));

        // Changing the e-mail leads to the resend-confirmation screen and sends a notice mail to
        // the old address.
        phone.click("my_account_edit").type("edit_account_edit_email", "ann@example.org").click("edit_account_save_button");
        s = screen();
        assertTrue(s, s.contains("confirmation_resend_email_button"));
        assertEquals("Your e-mail address has been changed.", phone.gateway.lastMail(EMAIL));
    }

    @Test
    public void editAccountChecksEmailNamesAddressAndZipBeforeSaving() {
        openMyAccount();
        phone.click("my_account_edit").type("edit_account_edit_first_name", "Ann").type("edit_account_edit_last_name", "Lee");
        // The e-mail is still the saved, valid one, so the missing address is what fails here.
        assertEquals("Please fill in your full address.", toastAfter("edit_account_save_button"));
        phone.type("address_edit_address", "1 Main St").type("address_edit_city", "Springfield").type("address_edit_zip", "12207")
                .click("address_button_select_state").click("adapter_lookup_card_view#4");
        phone.type("edit_account_edit_email", "ann@example");
        assertEquals("Please enter a valid e-mail address.", toastAfter("edit_account_save_button"));
        phone.type("edit_account_edit_email", EMAIL).type("edit_account_edit_first_name", "");
        assertEquals("Please enter your first name.", toastAfter("edit_account_save_button"));
        phone.type("edit_account_edit_first_name", "Ann").type("edit_account_edit_last_name", "");
        assertEquals("Please enter your last name.", toastAfter("edit_account_save_button"));
        phone.type("edit_account_edit_last_name", "Lee").type("address_edit_zip", "1420");
        // A four-digit zip is rejected, yet the save button stays enabled after the failed save.
        assertEquals("Please enter a valid ZIP code.", toastAfter("edit_account_save_button"));
        assertTrue(phone.find("edit_account_save_button").isEnabled());
        // The ZIP+4 form is accepted.
        phone.type("address_edit_zip", "12207-0001");
        assertEquals("Your details have been saved.", toastAfter("edit_account_save_button"));
    }

    @Test
    public void securityQuestionsComeFromTheGatewayAndThreeDistinctOnesAreSaved() {
        openMyAccount();
        phone.click("my_account_button_change_security_questions");
        // The question fields start from the questions saved in the gateway.
        assertTrue(screen().contains("firstQuestionText [AutoCompleteTextView] \"What was the name of your first pet?\""));
        phone.type("change_question_answer_edit_1", "Rex").type("change_question_answer_edit_2", "Paris")
                .type("change_question_answer_edit_3", "Dune").type("thirdQuestionText", "What is your favourite book?");
        assertEquals("Your security questions have been saved.", toastAfter("change_question_save_button"));
        phone.click("my_account_button_change_security_questions");
        // Reopening the screen shows the replaced third question, so the save reached the gateway.
        assertTrue(screen().contains("thirdQuestionText [AutoCompleteTextView] \"What is your favourite book?\""));
    }

    @Test
    public void securityQuestionsNeedAnswersOfThreeCharactersAndThreeDifferentQuestions() {
        openMyAccount();
        phone.click("my_account_button_change_security_questions").type("change_question_answer_edit_1", "Rex")
                .type("change_question_answer_edit_2", "Paris").type("change_question_answer_edit_3", "ab");
        // A two-character answer is rejected before any question check runs.
        assertEquals("Each answer must have at least 3 characters.", toastAfter("change_question_save_button"));
        phone.type("change_question_answer_edit_3", "Smith").type("thirdQuestionText", "");
        // An empty third question fails before the duplicate check.
        assertEquals("Please choose three security questions.", toastAfter("change_question_save_button"));
        phone.type("thirdQuestionText", "In which city were you born?");
        // This wording already fills one of the other two question fields.
        assertEquals("Please choose three different questions.", toastAfter("change_question_save_button"));
        phone.type("change_question_answer_edit_3", "ab"); // both fail: the duplicate check still runs last
        assertEquals("Please choose three different questions.", toastAfter("change_question_save_button"));
        // One click gave two toasts, the answer-length message and then the duplicate message,
        // which is the latest.
        assertEquals(2, ShadowToast.shownToastCount());
        // The form stays open after the failed save.
        assertTrue(screen().contains("change_question_save_button"));
    }

    @Test
    public void securityQuestionsCanBeChosenWhenNoneAreSaved() {
        logOnNewAccount();
        // With no questions saved, all three questions must be typed in as well as the answers.
        phone.click("dialog_message_popup_button_yes").menu("nav_my_account").click("my_account_button_change_security_questions");
        phone.type("change_question_answer_edit_1", "Rex").type("change_question_answer_edit_2", "Paris")
                .type("change_question_answer_edit_3", "Dune").type("firstQuestionText", "What was the name of your first pet?")
                .type("secondQuestionText", "In which city were you born?").type("thirdQuestionText", "What is your favourite book?");
        assertEquals("Your security questions have been saved.", toastAfter("change_question_save_button"));
    }
}
