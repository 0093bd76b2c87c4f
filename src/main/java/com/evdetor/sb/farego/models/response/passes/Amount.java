/*
 * Integer amount paired with a currency string, exposed through fields and getters.
 */
package com.evdetor.sb.farego.models.response.passes;

public class Amount {
    public int amount;
    public String currency;

    public Amount() {

    }

    public int getAmount() {
        return this.amount;
    }

    public String getCurrency() {
        return this.currency;
    }

}
