package app.autoreload.ui;

/**
 * Receiver of the results reported by the payment web page.
 */
public interface PaymentWebListener
{
}
