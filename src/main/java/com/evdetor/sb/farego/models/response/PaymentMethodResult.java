/*
 * Payment method result carrying a list of payment method details.
 */
package com.evdetor.sb.farego.models.response;

import java.util.List;

public class PaymentMethodResult extends BaseResponse {
  public List<PaymentMethodDetail> paymentMethodDetails;
}
