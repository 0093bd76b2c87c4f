/*
 * A gateway answer that adds the payment-method page URL to the common fields.
 */
package com.evdetor.sb.farego.models.response;

public class GetPaymentMethodURLResponse extends BaseResponse {
    public String url;

    public String getUrl() {
        return url;
    }
}
