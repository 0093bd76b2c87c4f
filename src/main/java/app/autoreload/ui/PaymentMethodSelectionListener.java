/*
 * Callback reporting a payment method's details together with a selected flag.
 */
package app.autoreload.ui;

import com.evdetor.sb.farego.models.response.PaymentMethodDetail;

public interface PaymentMethodSelectionListener
{
    void onPaymentMethodSelected(final PaymentMethodDetail detail, final boolean selected);
}
