/*
 * Covers the help screen: the FAQ list with its version label, the call and mail buttons that
 * leave the app, a FAQ row opening its page, and that page surviving the activity being recreated.
 */
package app.faq;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testing.AppTest;

public class HelpJobTest extends AppTest {
    @Test
    public void faqRowsOpenTheirPageAndCallAndMailGoToTheDialerAndMailApps() {
        logOnNewAccount();
        // Clears the prompts that follow log-on before opening help from the menu.
        phone.click("dialog_message_popup_button_yes").click("dialog_message_popup_button_ok");
        phone.menu("nav_help");
        String s = screen();
        assertTrue(s, s.contains("adapter_faq_text [TextView] \"Terms of use\"") && s.contains("faq_version [TextView] \"Version 1.0.74\""));
        phone.click("faq_call_button");
        assertTrue(screen().contains("opened outside the app: Intent { act=android.intent.action.DIAL dat=tel:"));
        phone.click("faq_send_email_button");
        s = screen();
        // The mail button sends a SEND intent wrapped in a chooser.
        assertTrue(s, s.contains("android.intent.action.SEND") && s.contains("android.intent.action.CHOOSER"));
        // Taps the FAQ row at index 3. webDone waits for its local page to finish loading.
        phone.click("adapter_faq_frame_layout#3").webDone();
        s = screen();
        assertTrue(s, s.startsWith("== HelpActivity") && s.contains("faq_web_title_text [TextView] \"How do I pay for my ride?\""));
        assertTrue(s, s.contains("web view (shown): local page \"How do I pay for my ride?\""));
        // Recreates the top activity, as a configuration change would, to check that the FAQ page
        // is kept instead of the list.
        phone.stack.get(phone.stack.size() - 1).recreate();
        s = phone.webDone().screen();
        assertTrue(s, s.contains("faq_web_title_text [TextView] \"How do I pay for my ride?\"") && !s.contains("faq_call_button"));
        // Back leaves the page for the list again.
        phone.click("back_button");
        assertTrue(screen().contains("faq_call_button"));
    }
}
