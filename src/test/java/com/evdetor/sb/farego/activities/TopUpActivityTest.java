/*
 * From a balance of 250 cents, checks the top-up amounts with and without auto reload. It then
 * checks a declined card payment and a paid one once the test's charger accepts. Last come Home's
 * refreshed balance and the security link from the amount screen.
 */
package com.evdetor.sb.farego.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import testing.PaymentSteps;

public class TopUpActivityTest extends PaymentSteps {
    @Test
    public void amountsPerAutoReloadSwitch_cardDeclinedByDefault_paidWhenTheTestPays() throws Exception {
        home(250);
        phone.menu("nav_top_up");
        see("\"5.00\"", "\"10.00\"", "\"20.00\"", "\"50.00\"");
        phone.click("auto_reload_switcher");
        // Turning auto reload on drops the 5.00 amount from the list.
        assertFalse(see("\"Auto reload\" (on)", "\"10.00\"", "\"20.00\"", "\"50.00\"").contains("\"5.00\""));
        phone.click("auto_reload_switcher");
        see("\"Auto reload\" (off)", "\"5.00\"");

        // With the switch off, entry #1 is 10.00, so the new balance is 2.50 plus 10.00, which
        // makes 12.50.
        phone.click("adapter_top_amount_frame_layout#1").click("confirm_payment_button").click("confirm_add_payment_button");
        addCard();
        see("confirm_payment_text_top_amount [TextView] \"$10.00\"", "confirm_payment_text_current [TextView] \"$2.50\"",
                "confirm_payment_text_new_balance [TextView] \"$12.50\"", "confirm_payment_text_method [TextView] \"" + CARD + "\"");
        // No web view is left open after the card is added, so the confirm screen is on top.
        assertNull(phone.webView());
        phone.click("confirm_payment_button");
        see("toast: The top-up could not be completed.");

        phone.gateway.setCardCharger((token, cents) -> true);
        // The same confirm button is pressed again without entering the card a second time.
        phone.click("confirm_payment_button");
        see("Your top-up was successful.");
        phone.click("dialog_message_popup_button_ok").click("home_refresh_balance_button");
        // Home shows the balance split, with whole dollars in one text and the cents in another.
        see("HomeActivity", "home_text_amount_1 [MaterialTextView] \"$12\"", "\".50\"");
        phone.menu("nav_top_up").click("adapter_top_amount_frame_layout#1").click("security_link_button");
        see("local page \"Security\"");
        assertEquals(1, recreateAndCount(app.autoreload.ui.TopUpAmountFragment.class));
    }
}
