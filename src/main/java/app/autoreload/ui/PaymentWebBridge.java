/*
 * Bridge whose two JavascriptInterface methods let the payment web page report back to its
 * PaymentWebFragment. inspectHtml receives page content and extracts any JSON object from it. It
 * turns that JSON into an add-payment result, a parsed server error, or a built 403 error.
 * returnToHome maps its string argument to result 0 or 1. JavaScript interface calls arrive on a
 * WebView background thread, so most results are posted through activity.runOnUiThread. The
 * listener is cast to PaymentWebFragment, so it must be one.
 */
package app.autoreload.ui;

import android.app.Activity;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.PaymentMethodDetail;
import com.google.gson.Gson;
import com.sb.nfta.prod.R;

public class PaymentWebBridge
{
    /**
     * The latest payment fragment, cleared when it is destroyed; returnToHome stops while it is
     * null or detached.
     */
    public static PaymentWebFragment sFragment;
    /**
     * Used for runOnUiThread and to load the localized 403 message.
     */
    public Activity activity;
    /**
     * When null, the JSON branches of inspectHtml and the whole of returnToHome report nothing.
     */
    public PaymentWebListener listener;

    public PaymentWebBridge(final Activity activity, final PaymentWebListener listener) {
        this.listener = listener;
        this.activity = activity;
    }

    @JavascriptInterface
    public void inspectHtml(final String s) {
        // Only page content that carries a JSON object is evaluated further
        if (s.contains("{") && s.contains("}") && !s.contains("2,}")) {
            String json;
            if (s.contains("<html>")) {
                // A full page is cut from the first "{" to the last "}". For example,
                // <html>{"a":1}</html> gives {"a":1}.
                json = s.substring(s.indexOf("{"), s.lastIndexOf("}") + 1);
            }
            else {
                // Content without an html tag is taken as the JSON itself.
                json = s;
            }
            PaymentWebBridge.class.toString();
            if (this.listener != null) {
                // Content that contains a JSON object hides the progress dialog and the WebView
                // first, before any result is known.
                this.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final PaymentWebFragment paymentWebFragment = (PaymentWebFragment)PaymentWebBridge.this.listener;
                        paymentWebFragment.hideProgressDialogDelayed();
                        paymentWebFragment.webView.setVisibility(View.GONE);
                    }
                });
                // Only JSON that mentions maskedCardNumber, in any letter case, is parsed as a
                // PaymentMethodDetail.
                final boolean b = json.contains("{") && json.contains("}") && json.toLowerCase().contains("maskedcardnumber");
                if (b) {
                    PaymentMethodDetail detail;
                    try {
                        detail = new Gson().fromJson(json, PaymentMethodDetail.class);
                    }
                    catch (Exception ex) {
                        PaymentWebBridge.class.toString();
                        ex.toString();
                        // A parse failure is reported as result 1 with a null detail, not thrown
                        // back to the JavaScript side.
                        detail = null;
                    }
                    final PaymentMethodDetail finalDetail = detail;
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            int resultCode;
                            // Result 0 needs a parsed detail without issues. A null detail, or one
                            // whose hasIssues is true, gives 1.
                            if (finalDetail != null && !finalDetail.hasIssues()) {
                                getClass().toString();
                                resultCode = 0;
                            }
                            else {
                                getClass().toString();
                                resultCode = 1;
                            }
                            ((PaymentWebFragment)PaymentWebBridge.this.listener).onAddPaymentResult(resultCode, finalDetail);
                        }
                    });
                }
                BaseResponse fromJson2 = null;
                // This check, unlike the parsing, looks at the raw page. It runs independently, so
                // an error can follow a payment-method result. Only a parsed error with a code
                // reaches onPaymentError.
                if (s.toLowerCase().contains("code") && s.toLowerCase().contains("message")) {
                    try {
                        fromJson2 = new Gson().fromJson(json, BaseResponse.class);
                    }
                    catch (Exception ex2) {
                        PaymentWebBridge.class.toString();
                        final StringBuilder sb2 = new StringBuilder();
                        sb2.append("cannot get error from json ");
                        sb2.append(ex2);
                        sb2.toString();
                    }
                    final BaseResponse finalError2 = fromJson2;
                    if (finalError2 != null && finalError2.code != null) {
                        this.activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((PaymentWebFragment)PaymentWebBridge.this.listener).onPaymentError(finalError2);
                            }
                        });
                    }
                }
                // A page that mentions both 403 and forbidden, and gave no error above, yields a
                // built error with code "0401" and the localized 403 message.
                if ((fromJson2 == null || fromJson2.code == null)
                        && s.toLowerCase().contains("403") && s.toLowerCase().contains("forbidden")) {
                    PaymentWebBridge.class.toString();
                    this.activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            final BaseResponse baseResponse = new BaseResponse();
                            baseResponse.code = "0401";
                            baseResponse.message = PaymentWebBridge.this.activity.getString(R.string.error_status_403);
                            ((PaymentWebFragment)PaymentWebBridge.this.listener).onPaymentError(baseResponse);
                        }
                    });
                }
            }
        }
        else if (s.toLowerCase().contains("proxy error") || s.toLowerCase().contains("error</h1")) {
            PaymentWebBridge.class.toString();
            ((PaymentWebFragment)this.listener).onAddPaymentResult(2, null);
        }
    }

    @JavascriptInterface
    public void returnToHome(final String s) {
        // Stops once the static fragment has detached or been destroyed, even when listener is
        // still set.
        if (PaymentWebBridge.sFragment == null || PaymentWebBridge.sFragment.getActivity() == null) {
            return;
        }
        if (this.listener != null) {
            // Only the string true, in any letter case, counts as success and gives result 0;
            // anything else gives 1.
            final boolean equalsIgnoreCase = s.equalsIgnoreCase("true");
            PaymentWebBridge.class.toString();
            PaymentWebListener paymentWebListener;
            int resultCode;
            if (equalsIgnoreCase) {
                paymentWebListener = this.listener;
                resultCode = 0;
            }
            else {
                paymentWebListener = this.listener;
                resultCode = 1;
            }
            // The result builds dialogs and presses back, so it runs on the UI thread.
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((PaymentWebFragment)paymentWebListener).onAddPaymentResult(resultCode, null);
                }
            });
        }
    }
}
