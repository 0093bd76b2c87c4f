/*
 * Extends BaseResponse with two lists, the held pass products and the stored payment method
 * details. Either list stays null if it was never set.
 */
package com.evdetor.sb.farego.models.response.passes;

import com.evdetor.sb.farego.models.response.BaseResponse;

import java.util.List;

public class MyPassesResponse extends BaseResponse {
    public List<PaymentMethodDetailsItem> paymentMethodDetails;
    public List<ProductsItem> products;

    public MyPassesResponse() {
    }

    public List<PaymentMethodDetailsItem> getPaymentMethodDetails() {
        return this.paymentMethodDetails;
    }

    public List<ProductsItem> getProducts() {
        return this.products;
    }
}
