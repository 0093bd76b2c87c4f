/*
 * Integer price and currency of a whole package, as opposed to a single item's ItemAmount.
 */
package com.evdetor.sb.farego.models.response.purchase;

public class PackageAmount {
    public int amount;
    public String currency;

    public PackageAmount() {

    }

    public int getAmount() {
        return this.amount;
    }

    public String getCurrency() {
        return this.currency;
    }

}
