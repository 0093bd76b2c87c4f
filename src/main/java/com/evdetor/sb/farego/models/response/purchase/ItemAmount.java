/*
 * Integer amount and currency of a single sales item, with the same shape as the passes Amount.
 */
package com.evdetor.sb.farego.models.response.purchase;

public class ItemAmount {
    public int amount;
    public String currency;

    public ItemAmount() {

    }

    public int getAmount() {
        return this.amount;
    }

    public String getCurrency() {
        return this.currency;
    }
}
