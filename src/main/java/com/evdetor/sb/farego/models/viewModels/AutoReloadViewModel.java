/*
 * Auto-reload settings for display: active dates, an enabled flag, raw threshold and top-up
 * amounts, and a payment method. The getters turn the raw amounts into currency text using the
 * AppConfig settings.
 */
package com.evdetor.sb.farego.models.viewModels;

import android.app.Activity;

import app.prefs.AppConfig;

import com.sb.nfta.prod.R;

import java.util.Date;

public class AutoReloadViewModel {
    public Date activeFrom;
    public Date activeTo;
    public boolean isEnabled;
    public int threshHoldAmount;
    public int topupAmount;
    public String paymentMethod;

    /**
     * Divides the raw amount by AppConfig.instance.currencyCentsInCurrency, floors the result,
     * formats it with currencyCurrencyFormat, and puts the currency_symbol string in front. For
     * example, with a divisor of 100, an amount of 1250 gives 12.
     */
    public String getThreshHold(Activity activity) {
        return activity.getString(R.string.currency_symbol) + String.format(AppConfig.instance.currencyCurrencyFormat, (int) Math.floor(this.threshHoldAmount / AppConfig.instance.currencyCentsInCurrency));
    }

    /**
     * Applies the same conversion as getThreshHold, but to topupAmount.
     */
    public String getTopUp(Activity activity) {
        return activity.getString(R.string.currency_symbol) + String.format(AppConfig.instance.currencyCurrencyFormat, (int) Math.floor(this.topupAmount / AppConfig.instance.currencyCentsInCurrency));
    }

}
