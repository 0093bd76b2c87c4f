/*
 * Body sent on a DELETE; the id is a primitive int and defaults to 0.
 */
package com.evdetor.sb.farego.models.request;

public class DeletePaymentMethodRequest extends BaseRequest {
    public int paymentDetailId;
}
