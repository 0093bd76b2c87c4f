/*
 * Pages through the intro slides and checks that the indicator follows the page. It opens both
 * local content pages from their slides and returns, then follows the sign-up and log-in buttons.
 */
package com.evdetor.sb.farego.activities;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testing.AppTest;

/** J2: the welcome slides, their links to the local content pages, and the sign-up and log-in buttons. */
public class IntroJobTest extends AppTest {
    @Test
    public void slidesPageThroughTheirLinksOpenContentPagesAndTheButtonsLeadOn() {
        // Pager pages count from 0 and indicators from 1, so page 3 selects indicator 4.
        phone.select("introduction_pager", 3);
        assertTrue(phone.find("introduction_indicator_4").isSelected());
        phone.select("introduction_pager", 1).click("introduction_more_about_security_button").webDone();
        String page = screen();
        assertTrue(page, page.startsWith("== LocalContentActivity") && page.contains("Your ticket is kept on your phone"));
        phone.click("back_button").select("introduction_pager", 2).click("introduction_more_about_battery_button");
        assertTrue(screen().startsWith("== LocalContentActivity"));
        phone.click("back_button").click("intro_sign_up_button");
        assertTrue(screen().contains("register_register_button"));
        // The ok closes the dialog shown over the sign-up step before back returns to the slides.
        phone.click("dialog_message_popup_button_ok").click("back_button").click("intro_login_button");
        assertTrue(screen().contains("logon_logon_button"));
    }
}
