/*
 * Callbacks for receiving a payment-method URL and a payment method's details.
 */
package app.autoreload.ui;

import com.evdetor.sb.farego.models.response.PaymentMethodDetail;

public interface PaymentFlowListener
{
    void onUrlReceived(final String url);

    void onPaymentMethodReceived(final PaymentMethodDetail detail);
}
