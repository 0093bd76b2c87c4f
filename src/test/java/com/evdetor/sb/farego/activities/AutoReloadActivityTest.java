/*
 * With a charger that accepts every card, turns on auto reload through a top-up and auto renew
 * through a purchase. It then checks that the account settings reflect both, with their amounts,
 * product and card. Turning each switch off after confirming must leave both off on the refreshed
 * screen.
 */
package com.evdetor.sb.farego.activities;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

import testing.PaymentSteps;

public class AutoReloadActivityTest extends PaymentSteps {
    @Test
    public void settingsMirrorTheGateway_reloadEnabledThroughTopUp_reloadAndRenewDisabledAfterConfirm() throws Exception {
        // Cards are declined unless a charger accepts them, so every charge succeeds here.
        phone.gateway.setCardCharger((token, cents) -> true);
        home(0);
        // With the switch on, the amounts start at 10.00, so entry #1 is the 20.00 top-up.
        phone.menu("nav_top_up").click("auto_reload_switcher").click("adapter_top_amount_frame_layout#1")
                .click("confirm_payment_button");
        addCard();
        see("confirm_payment_text_current [TextView] \"$ 5.00\"", "confirm_payment_text_new_balance [TextView] \"$20.00\"");
        phone.click("confirm_payment_button");
        see("Auto reload has been turned on.");
        phone.click("dialog_message_popup_button_ok");
        phone.menu("nav_purchase").click("purchase_switch").click("purchaseProductAdapterLayout#0")
                .click("payment_method_frame_layout").click("confirm_purchase_payment_button")
                .click("dialog_message_popup_button_ok");

        phone.menu("nav_my_account").click("my_account_button_settings");
        see("autoReloadSwitch [SwitchCompat] \"Auto reload\" (on)", "auto_reload_enabled_below_text [TextView] \"$ 5.00\"",
                "auto_reload_enabled_top_up_amount_text [TextView] \"$ 20.00\"", "auto_reload_enabled_payment_method_text [TextView] \"" + CARD + "\"",
                "autoRenewSwitch [SwitchCompat] \"Auto renew\" (on)", "autoRenewProductName [TextView] \"7-day pass\"",
                "auto_renew_enabled_payment_method_text [TextView] \"" + CARD + "\"");
        phone.click("autoReloadSwitch");
        see("Do you want to turn off auto reload?");
        phone.click("dialog_message_popup_button_yes");
        see("Your auto reload settings have been updated.");
        phone.click("dialog_message_popup_button_ok").click("autoRenewSwitch");
        see("Do you want to turn off auto renew?");
        phone.click("dialog_message_popup_button_yes");
        see("Your auto renew settings have been updated.");
        // Opening a content page and coming back makes the settings screen show again.
        phone.open("farego://content/security").back();
        see("autoRenewSwitch [SwitchCompat] \"Auto renew\" (off)");
        phone.click("dialog_message_popup_button_ok");
        // the refreshed screen (the last one) shows the gateway's state
        String s = see("autoReloadSwitch [SwitchCompat] \"Auto reload\" (off)");
        // Cutting at the last occurrence keeps only the refreshed screen, where neither switch may
        // still read on.
        s = s.substring(s.lastIndexOf("autoReloadSwitch"));
        assertFalse(s, s.contains("(on)"));
    }
}
