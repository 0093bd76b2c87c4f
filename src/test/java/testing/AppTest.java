package testing;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import start.Phone;

/**
 * Base of the job tests: the app under Robolectric, launched from the manifest's launcher against
 * a fresh gateway replacement, driven through its screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String EMAIL = "rider@example.org";
    public static final String PASSWORD = "Secret123";
    protected Phone phone;

    @Before
    public void startPhone() throws Exception {
        phone = new Phone().start();
    }

    @After
    public void stopPhone() {
        phone.stop();
    }

    /** Logs on from the intro screen with an account the gateway holds. */
    protected void logOn(String email, String password) {
        phone.click("intro_login_button")
                .type("logon_email_edit", email)
                .type("logon_password_edit", password)
                .click("logon_logon_button");
    }

    protected void logOnNewAccount() {
        phone.gateway.addAccount(EMAIL, PASSWORD);
        logOn(EMAIL, PASSWORD);
    }

    /** Recreates the activity on top, as a rotation does, and counts its fragments of that type. */
    protected long recreateAndCount(Class<?> type) {
        phone.stack.get(phone.stack.size() - 1).recreate();
        phone.settle();
        return phone.activity().getFragmentManager().getFragments().stream().filter(type::isInstance).count();
    }

    protected String screen() {
        return phone.screen();
    }
}
