/*
 * One stored payment method: a masked card number, expiry text, the method type, a numeric id, and
 * whether it is the preferred method.
 */
package com.evdetor.sb.farego.models.response.passes;

public class PaymentMethodDetailsItem {
    public String expiryDate;
    public String maskedCardNumber;
    /**
     * Shares its name with AutoRenew.paymentDetailId; both are plain ints that stay 0 until they
     * are set.
     */
    public int paymentDetailId;
    public String paymentMethodType;
    public boolean preferredPaymentMethod;

    public PaymentMethodDetailsItem() {

    }

    public String getExpiryDate() {
        return this.expiryDate;
    }

    public String getMaskedCardNumber() {
        return this.maskedCardNumber;
    }

    public int getPaymentDetailId() {
        return this.paymentDetailId;
    }

    public String getPaymentMethodType() {
        return this.paymentMethodType;
    }

    public boolean isPreferredPaymentMethod() {
        return this.preferredPaymentMethod;
    }
}
