/*
 * Covers the web screens. The external trip-planning and tariff pages load their URL and show once
 * done, while a failed load closes back to Home with a toast. Local pages fall back to an error
 * page after a failed load. App links open a named local page, an empty content page for an
 * unknown link, or the sign-up step of onboarding.
 */
package app.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import testing.AppTest;

public class WebContentJobTest extends AppTest {
    @Test
    public void planATripAndTariffLoadTheirUrlsShownWhenDoneClosedOnTimeout() {
        logOnNewAccount();
        phone.click("dialog_message_popup_button_yes").click("dialog_message_popup_button_ok");
        phone.click("home_plan_trip_button");
        String s = screen();
        assertTrue(s, s.startsWith("== ExternalContentActivity") && s.contains("web view (loading): https://fares.transit.example/plan-a-trip"));
        // Marking the load finished switches the web view from loading to shown.
        phone.webDone();
        s = screen();
        assertTrue(s, s.contains("web_content_web_view [WebView]") && s.contains("web view (shown)"));
        phone.click("back_button").menu("nav_tarrif_info");
        assertTrue(screen().contains("web view (loading): https://fares.transit.example/fares"));
        // On an external page a failure returns to Home instead of showing an error page.
        phone.webFail();
        s = screen();
        assertTrue(s, s.startsWith("== HomeActivity") && s.contains("toast: The page could not be loaded."));
    }

    @Test
    public void localPagesLoadTheirRawPageAndAFailedOneShowsTheErrorPage() {
        phone.click("introduction_more_about_security_button");
        String s = screen();
        assertTrue(s, s.startsWith("== LocalContentActivity") && s.contains("web view (loading): local page \"About the app\""));
        // The failure comes before the completion, so the finished load shows the error page in
        // place of the requested one.
        phone.webFail().webDone();
        s = screen();
        assertTrue(s, s.contains("web view (shown): local page \"Page not available\""));
    }

    @Test
    public void linksIntoTheAppOpenTheirPageOrTheSignUpStep() {
        phone.open("farego://content/privacy");
        String s = screen();
        assertTrue(s, s.startsWith("== LocalContentActivity") && s.contains("local page \"Privacy statement\""));
        phone.back().open("farego://nothing");
        s = screen();
        assertTrue(s, s.startsWith("== LocalContentActivity") && !s.contains("web view"));
        phone.back().open("farego://signup");
        s = screen();
        assertTrue(s, s.startsWith("== OnboardingActivity") && s.contains("register_email_edit"));
        // After recreation the onboarding activity must hold exactly one back-stack entry; a
        // second one would mean the sign-up step was added again.
        phone.stack.get(phone.stack.size() - 1).recreate();
        phone.settle();
        assertEquals(1, phone.activity().getFragmentManager().getBackStackEntryCount());
    }
}
