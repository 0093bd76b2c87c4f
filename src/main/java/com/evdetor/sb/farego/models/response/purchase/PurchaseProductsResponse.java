/*
 * Extends BaseResponse with the top-level list of purchasable products, each of which may contain
 * further nested products.
 */
package com.evdetor.sb.farego.models.response.purchase;

import com.evdetor.sb.farego.models.response.BaseResponse;

import java.util.List;

public class PurchaseProductsResponse extends BaseResponse {
    public List<ProductsItem> products;

    public PurchaseProductsResponse() {
    }

    public List<ProductsItem> getProducts() {
        return this.products;
    }
}
