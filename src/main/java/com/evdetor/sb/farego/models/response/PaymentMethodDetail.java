/*
 * Stored payment method details such as masked card number, holder name, dates and tokens. It
 * extends BaseResponse, so it also carries the inherited fields.
 */
package com.evdetor.sb.farego.models.response;

public class PaymentMethodDetail extends BaseResponse {

    public String effectiveDate;
    public String expiryDate;
    public String holderName;
    public boolean preferredPaymentMethod;
    public String paymentMethodType;
    public String maskedCardNumber;

    public int paymentDetailId;
    public String token;
    public String paymentToken;


}
