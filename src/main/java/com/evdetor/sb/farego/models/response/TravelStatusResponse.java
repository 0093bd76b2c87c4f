/*
 * Travel status response whose balance is kept in cents and rendered as currency strings using
 * AppConfig formats and the currency symbol resource. One overload formats the whole balance, and
 * another returns either the unit part or the cent part for separate display. A projected balance
 * adds a pending top-up before formatting. The medium counts as active unless the status says
 * there is no active medium.
 */
package com.evdetor.sb.farego.models.response;

import android.app.Activity;

import app.prefs.AppConfig;

import com.sb.nfta.prod.R;

public class TravelStatusResponse extends BaseResponse {
    /**
     * Selectors for the part returned by getBalanceValue(Activity, int).
     */
    public static final int BALANCE_ELEMENT_CURRENCY = 0;
    public static final int BALANCE_ELEMENT_CENTS = 1;


    public int remainValue;
    public String accountType;
    public String customerType;
    public String concessionType;
    public String maskedId;
    public String travelStatus;


    /**
     * For example, a remainValue of 1234 with 100 cents per unit formats 12.34, and commas become
     * dots.
     */
    public String getBalanceValue(Activity activity) {
        String balanceValue = "";

        balanceValue = activity.getString(R.string.currency_symbol);
        balanceValue = balanceValue + String.format(AppConfig.instance.currencyFormat, (float)remainValue/AppConfig.instance.currencyCentsInCurrency).replace(',', '.');

        return balanceValue;
    }

    /**
     * Adds the top-up to the balance before the cents are converted.
     */
    public String getProjectedBalanceValue(Activity activity, int topUpValue) {
        String balanceValue = "";

        balanceValue = activity.getString(R.string.currency_symbol);
        balanceValue = balanceValue + String.format(AppConfig.instance.currencyFormat, (float)(topUpValue + remainValue)/AppConfig.instance.currencyCentsInCurrency).replace(',', '.');

        return balanceValue;
    }

    public String getBalanceValue(Activity activity, int balanceElement) {
        String balanceValue = "";
        if (balanceElement == BALANCE_ELEMENT_CURRENCY) {
            // integer division truncates toward zero, so small negative balances need an explicit sign
            int floorValue = (int) Math.floor(remainValue / AppConfig.instance.currencyCentsInCurrency);
            String roundedSign = "";
            // For example, with 100 cents per unit, -50 truncates to 0, so the sign is added to
            // show -0. For -150 the unit part is already -1.
            if (remainValue < 0 && floorValue == 0)
            {
                roundedSign = "-";
            }

            balanceValue = activity.getString(R.string.currency_symbol) + roundedSign +
                    String.format(AppConfig.instance.currencyCurrencyFormat, (int) Math.floor(remainValue / AppConfig.instance.currencyCentsInCurrency)).replace(',', '.');

        } else {
            // Takes the absolute value of the cents left after removing whole units, so -150 gives
            // 50 and 1234 gives 34.
            int cents = (int) Math.abs(remainValue - Math.floor(remainValue / AppConfig.instance.currencyCentsInCurrency) * AppConfig.instance.currencyCentsInCurrency);
            balanceValue = String.format(AppConfig.instance.currencyCurrencyCentFormat, cents).replace(',', '.');

        }
        return balanceValue;
    }



    /**
     * A null status counts as active; only "NO_ACTIVE_MEDIUM", ignoring case, makes it false.
     */
    public boolean isActiveMedium() {
        boolean isActiveMedium = true;
        if (travelStatus != null) {
            isActiveMedium = ! travelStatus.equalsIgnoreCase("NO_ACTIVE_MEDIUM");
        }
        return isActiveMedium;
    }

    public boolean hasTravelStatus() {
        return travelStatus != null && travelStatus.length() > 0;
    }

}
