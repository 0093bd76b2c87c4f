/*
 * Response carrying the list of stored payment method details.
 */
package com.evdetor.sb.farego.models.response;

import java.util.List;

public class GetPaymentMethodsResponse extends BaseResponse {
    public List<PaymentMethodDetail> paymentMethodDetails;
}
