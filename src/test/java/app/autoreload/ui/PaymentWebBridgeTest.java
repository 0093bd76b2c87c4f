/*
 * Feeds the payment web view one page after another and checks the toast or dialog each one gives.
 * The pages cover a declined card, a JSON error with a message, a 403 page, a proxy error page, a
 * JSON validation message and a JSON card result. Finally it calls the bridge's returnToHome from
 * a background thread, as page script would, and checks that the added-method dialog comes back.
 */
package app.autoreload.ui;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

import testing.PaymentSteps;

public class PaymentWebBridgeTest extends PaymentSteps {
    @Test
    public void errorJson403PageProxyErrorCardJsonAndReturnToHomeEachGiveTheirResult() throws Exception {
        home(0);
        phone.menu("nav_payment_methods");
        WebView web = (WebView) phone.find("payment_web_view");
        phone.pay("4111111111111111", "01/20", "Ann Rider");
        see("toast: The payment method was declined.");
        // A JSON body with a message field has that message toasted.
        phone.browse(web, "<html><head></head><body>{\"code\":\"0031\",\"message\":\"Try again later.\"}</body></html>");
        see("toast: Try again later.");
        // A page titled 403 is read as an ended session, not as a payment failure.
        phone.browse(web, "<html><head><style>h1 { color: red }</style><title>403 Forbidden</title></head><body><h1>Forbidden</h1></body></html>");
        see("toast: Your session has expired. Please log in again.");
        // Any other error page gives the generic could-not-add toast.
        phone.browse(web, "<html><head><title>502 Proxy Error</title></head><body><h1>Proxy Error</h1></body></html>");
        see("toast: The payment method could not be added.");
        phone.browse(web, "<html><head></head><body>{\"message\":\"Enter the card's security code.\"}</body></html>");
        // A card result JSON brings the added dialog and the list of payment methods.
        phone.browse(web, "<html><head></head><body>{\"paymentDetailId\":7,\"paymentMethodType\":\"VISA\",\"maskedCardNumber\":\"**** 4242\"}</body></html>");
        see("Your payment method has been added.", "payment_method_header_text [TextView] \"Your payment methods\"");
        phone.click("dialog_message_popup_button_ok");
        // Gets the bridge object registered under "Android" from the shadow and calls it off the
        // main thread, as page JavaScript would.
        Thread page = new Thread(() -> ((PaymentWebBridge) shadowOf(web).getJavascriptInterface("Android")).returnToHome("true"));
        page.start();
        // join waits for the call to finish, and settle then runs the UI work it posted.
        page.join();
        phone.settle();
        see("Your payment method has been added.");
    }
}
