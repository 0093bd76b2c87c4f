/*
 * The sellable item inside a purchase product: its price, sequence number, type, name, template
 * and tariff ids, and the period in which it is valid.
 */
package com.evdetor.sb.farego.models.response.purchase;

public class SalesItemProduct {
    public ItemAmount itemAmount;
    public int itemSeq;
    public String itemType;
    public NameInfo nameInfo;
    public String productTemplateId;
    public String tariffVersionId;
    /**
     * Uses the purchase ValidPeriod, which is a separate class from the passes ValidPeriod even
     * though the fields are the same.
     */
    public ValidPeriod validPeriod;

    public SalesItemProduct() {

    }

    public ItemAmount getItemAmount() {
        return this.itemAmount;
    }

    public int getItemSeq() {
        return this.itemSeq;
    }

    public String getItemType() {
        return this.itemType;
    }

    public NameInfo getNameInfo() {
        return this.nameInfo;
    }

    public String getProductTemplateId() {
        return this.productTemplateId;
    }

    public String getTariffVersionId() {
        return this.tariffVersionId;
    }

    public ValidPeriod getValidPeriod() {
        return this.validPeriod;
    }
}
