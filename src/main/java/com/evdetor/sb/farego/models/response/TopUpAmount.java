/*
 * Fixed top-up amount in cents, with an id, shown either as separately formatted units and cents
 * or as a symbol-prefixed amount.
 */
package com.evdetor.sb.farego.models.response;

import android.app.Activity;

import app.prefs.AppConfig;

import com.sb.nfta.prod.R;

public class TopUpAmount {
    public int id;
    public int amount;

    public TopUpAmount() {

    }

    public TopUpAmount(int id, int amount) {
        this.id = id;
        this.amount = amount;
    }

    /**
     * Formats whole units and leftover cents with separate configured formats. For example, 1250
     * with 100 cents per unit gives 12 and 50.
     */
    @Override
    public String toString() {
        String value = "";

        int flooredAmount = (int) Math.floor(amount / (double)AppConfig.instance.currencyCentsInCurrency);
        value += String.format(AppConfig.instance.currencyCurrencyFormat, flooredAmount);

        int remainder = (int) Math.floor(amount % (double)AppConfig.instance.currencyCentsInCurrency);
        value += String.format(AppConfig.instance.currencyCurrencyCentFormat, remainder);

        return value;
    }

    /**
     * Divides by 100 directly instead of reading AppConfig, then prepends the currency symbol
     * resource.
     */
    public String getAmount(Activity activity) {
        String result = String.format(AppConfig.instance.currencyFormat, amount / 100.0).replace(',', '.');
        return activity.getString(R.string.currency_symbol) + result;
    }
}
