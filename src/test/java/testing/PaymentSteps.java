package testing;

import static org.junit.Assert.assertTrue;

import start.Phone;

/** Steps shared by the pass, top-up, auto-reload and payment-card job tests. */
public abstract class PaymentSteps extends AppTest {
    public static final String CARD = "VISA **** 1111";

    /** Logs on to an account holding cents, makes this phone the active one and closes Home's notices. */
    protected void home(int cents) {
        phone.gateway.addAccount(EMAIL, PASSWORD);
        phone.gateway.setBalance(EMAIL, cents);
        logOn(EMAIL, PASSWORD);
        phone.click("dialog_message_popup_button_yes");
        if (Phone.dialog() != null) phone.click("dialog_message_popup_button_ok");
    }

    /** Adds the test card on the payment page that is showing and closes the "added" notice. */
    protected void addCard() throws Exception {
        phone.pay("4111111111111111", "12/30", "Ann Rider");
        see("Your payment method has been added.");
        phone.click("dialog_message_popup_button_ok");
    }

    /** Asserts that the screen (and the latest toast) shows every text. */
    protected String see(String... texts) {
        String s = screen();
        for (String t : texts) assertTrue(t + " not in\n" + s, s.contains(t));
        return s;
    }
}
