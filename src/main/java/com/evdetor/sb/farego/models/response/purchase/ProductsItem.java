/*
 * A purchasable package or product: its localized texts, name, package price and template id, the
 * sales item it wraps, and its tariff version. The products field holds more objects of this same
 * type, so the data forms a tree. Any walk over it must recurse and handle a null list at each
 * level.
 */
package com.evdetor.sb.farego.models.response.purchase;

import java.util.List;

public class ProductsItem {
    public List<LocalizationItem> localization;
    public String name;
    public PackageAmount packageAmount;
    public String packageTemplateId;
    public List<ProductsItem> products;
    public SalesItemProduct salesItemProduct;
    public String tariffVersionId;

    public ProductsItem() {

    }

    public List<LocalizationItem> getLocalization() {
        return this.localization;
    }

    public String getName() {
        return this.name;
    }

    public PackageAmount getPackageAmount() {
        return this.packageAmount;
    }

    public String getPackageTemplateId() {
        return this.packageTemplateId;
    }

    public List<ProductsItem> getProducts() {
        return this.products;
    }

    public SalesItemProduct getSalesItemProduct() {
        return this.salesItemProduct;
    }

    public String getTariffVersionId() {
        return this.tariffVersionId;
    }
}
