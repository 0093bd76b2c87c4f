package com.evdetor.sb.farego.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.sb.nfta.prod.R;

import org.junit.Test;

import testing.PaymentSteps;

/**
 * Runs three purchase flows from Home with a balance given in cents. The first pays for a 7-day
 * pass from stored value through a step-up password prompt. The second checks when the
 * stored-value row is offered. The third pays by card, declined until the test's charger accepts,
 * and carries auto renew over to the pass. The storedValueRow helper reads the visibility of the
 * stored-value layout held by the purchase activity's payment-methods fragment.
 */
public class PurchaseActivityTest extends PaymentSteps {
    @Test
    public void buyFromStoredValue_confirmShowsNewBalance_paymentRetriedAfterStepUp() {
        home(3000);
        phone.menu("nav_purchase");
        assertEquals(1, recreateAndCount(app.autoreload.ui.PurchaseFragment.class));
        see("\"Day pass\"", "\"$ 5.00\"", "\"7-day pass\"", "\"$ 25.00\"", "\"31-day pass\"", "\"$ 97.00\"");
        phone.click("purchaseProductAdapterLayout#1").click("storedValuePayment");
        // From 3000 cents the 25.00 pass leaves 5.00, which Home later shows as $5.
        see("currentAmountPrice [TextView] \"$ 30.00\"", "deductionAmountPrice [TextView] \"$ 25.00\"",
                "newBalancePrice [TextView] \"$ 5.00\"");
        // With the gateway session ended, the confirm call is rejected, so the password prompt
        // appears and the payment goes through after it.
        phone.gateway.endSessions(EMAIL);
        phone.click("confirm_purchase_payment_button");
        see("Please enter your password to confirm this payment.");
        phone.type("login_popup_edit_password", PASSWORD).click("login_popup_button_ok");
        see("Your purchase was successful.");
        phone.click("dialog_message_popup_button_ok").click("home_refresh_balance_button");
        see("HomeActivity", "home_text_amount_1 [MaterialTextView] \"$5\"");
    }

    @Test
    public void storedValueRowOnlyWhenBalanceCoversPriceWithoutAutoRenew() {
        home(2500);
        phone.menu("nav_purchase").click("purchaseProductAdapterLayout#1");
        // A balance of 2500 cents covers the 7-day pass at 25.00 exactly, so the row shows; the
        // 31-day pass at 97.00 is above the balance and the row is gone.
        assertEquals(View.VISIBLE, storedValueRow());
        see("storedValuePaymentPrice [TextView] \"$ 25.00\"");
        phone.back().menu("nav_purchase").click("purchaseProductAdapterLayout#2");
        assertEquals(View.GONE, storedValueRow());
        // With auto renew on, the list starts at the 7-day pass, and stored value is hidden even
        // though the balance covers that pass.
        phone.back().menu("nav_purchase").click("purchase_switch");
        see("purchase_switch [SwitchCompat] \"Auto renew\" (on)", "\"7-day pass\"");
        phone.click("purchaseProductAdapterLayout#0");
        assertEquals(View.GONE, storedValueRow());
    }

    @Test
    public void cardDeclinedByDefault_paidWhenTheTestPays_autoRenewCarried() throws Exception {
        home(0);
        phone.menu("nav_purchase").click("purchaseProductAdapterLayout#0").click("confirm_payment_button")
                .click("confirm_add_payment_button");
        addCard();
        see("confirm_purchase_payment_text_method [TextView] \"" + CARD + "\"");
        phone.click("confirm_purchase_payment_button");
        see("toast: The payment was declined.");

        phone.gateway.setCardCharger((token, cents) -> true);
        phone.back().menu("nav_purchase").click("purchase_switch");
        // The auto-renew list leaves out the day pass, so entry #0 is the 7-day pass.
        assertFalse(see("\"7-day pass\"").contains("purchaseProductName [TextView] \"Day pass\""));
        phone.click("purchaseProductAdapterLayout#0").click("payment_method_frame_layout")
                .click("confirm_purchase_payment_button");
        see("Your purchase was successful. The pass will renew automatically.");
        phone.click("dialog_message_popup_button_ok").click("home_my_passes_button");
        see("productName [TextView] \"7-day pass\"");
        // Bought with auto renew, the pass now shows the renew image.
        assertEquals(View.VISIBLE, phone.activity().findViewById(R.id.productReloadImage).getVisibility());
    }

    private int storedValueRow() {
        return ((PurchaseActivity) phone.activity()).paymentMethodsFragment.storedValueLayout.getVisibility();
    }
}
