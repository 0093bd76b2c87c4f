/*
 * Body for enableAutoRenew, pairing a product with a payment method id.
 */
package com.evdetor.sb.farego.models.request;

import com.evdetor.sb.farego.models.response.purchase.ProductsItem;

public class EnableAutoRenewRequest {

    public ProductsItem product;
    public int paymentMethodDetailsId;

    /**
     * methodID is copied unchanged, so 0 is sent as 0 and not mapped to null.
     */
    public EnableAutoRenewRequest(ProductsItem item, int methodID) {

        this.product = item;
        this.paymentMethodDetailsId = methodID;
    }
}
