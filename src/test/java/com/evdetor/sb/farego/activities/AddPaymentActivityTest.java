/*
 * Starts at Home with a zero balance and opens payment methods, which loads the add-payment web
 * page. It then adds the card through the shared steps and expects the card listed with its expiry
 * date.
 */
package com.evdetor.sb.farego.activities;

import org.junit.Test;

import testing.PaymentSteps;

public class AddPaymentActivityTest extends PaymentSteps {
    @Test
    public void cardAddedOnThePaymentPageIsListed() throws Exception {
        home(0);
        phone.menu("nav_payment_methods");
        see("AddPaymentActivity", "payment_web_view [WebView]");
        addCard();
        see("payment_method_header_text [TextView] \"Your payment methods\"",
                "adapter_payment_method_text [TextView] \"" + CARD + "\"", "adapter_payment_method_expire_date_text [TextView] \"Exp. 12/30\"");
    }
}
