/*
 * Opens app info from the drawer after a new-account log-on, checks the version and build number
 * shown there, and checks that back returns to Home.
 */
package com.evdetor.sb.farego.activities;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testing.AppTest;

public class AppInfoActivityTest extends AppTest {
    @Test
    public void appInfoShowsTheVersion() {
        logOnNewAccount();
        phone.click("dialog_message_popup_button_yes").click("dialog_message_popup_button_ok");
        phone.menu("nav_app_info");
        assertTrue(screen().contains("app_version [TextView] \"Version 1.0.74 (10079)\""));
        phone.click("back_button");
        assertTrue(screen().startsWith("== HomeActivity"));
    }
}
