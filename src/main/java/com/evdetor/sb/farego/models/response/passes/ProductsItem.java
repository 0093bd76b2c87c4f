/*
 * One pass the account holds: its price, names, auto-renew preferences, status, template ids,
 * usage window and validity dates, all as public fields with getters. The nested objects start as
 * null, so callers must check each one before chaining getters such as
 * getPreferences().getAutoRenew().
 */
package com.evdetor.sb.farego.models.response.passes;

public class ProductsItem {
    public Amount amount;
    public NameInfo nameInfo;
    public Preferences preferences;
    /**
     * A numeric instance id, separate from the string template and tariff identifiers.
     */
    public int productInstanceId;
    public String productStatus;
    public String productTemplateId;
    public String tariffVersionId;
    public Usage usage;
    public Validity validity;

    public ProductsItem() {

    }

    public Amount getAmount() {
        return this.amount;
    }

    public NameInfo getNameInfo() {
        return this.nameInfo;
    }

    public Preferences getPreferences() {
        return this.preferences;
    }

    public int getProductInstanceId() {
        return this.productInstanceId;
    }

    public String getProductStatus() {
        return this.productStatus;
    }

    public String getProductTemplateId() {
        return this.productTemplateId;
    }

    public String getTariffVersionId() {
        return this.tariffVersionId;
    }

    public Usage getUsage() {
        return this.usage;
    }

    public Validity getValidity() {
        return this.validity;
    }
}
