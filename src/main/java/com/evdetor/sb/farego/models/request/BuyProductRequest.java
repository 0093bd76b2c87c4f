/*
 * Body for buyProduct, carrying the product, payment choice and token.
 */
package com.evdetor.sb.farego.models.request;

import com.evdetor.sb.farego.models.response.purchase.ProductsItem;

public class BuyProductRequest {

    public ProductsItem product;
    public boolean svPayment;
    /**
     * Primitive int, so when unset it is sent as 0 rather than being left out, unlike the top-up
     * checkout request.
     */
    public int paymentMethodDetailsId;
    public String paymentToken;

}
