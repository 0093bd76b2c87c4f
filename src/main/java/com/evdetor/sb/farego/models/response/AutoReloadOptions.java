/*
 * Auto-reload settings whose amounts are stored in cents and formatted for display using
 * AppConfig.
 */
package com.evdetor.sb.farego.models.response;

import app.prefs.AppConfig;
import app.prefs.DateUtils;

import java.util.Date;

public class AutoReloadOptions {
    public static final String IS_ENABLED_VALUE = "active";

    public String status;
    public int value;
    public int threshold;
    public String expiryDate;
    /**
     * Matches "active" ignoring case; status must not be null.
     */
    public boolean isEnabled() {
        return status.equalsIgnoreCase(IS_ENABLED_VALUE);
    }

    /**
     * Converts cents to currency units with the configured format, then turns commas into dots.
     * For example, 2500 with 100 cents per unit formats 25.0.
     */
    public String getTopUp() {
        return String.format(AppConfig.instance.currencyFormat, (float) value / AppConfig.instance.currencyCentsInCurrency).replace(',', '.');
    }

    public String getThreshHold() {
        return String.format(AppConfig.instance.currencyFormat, (float)threshold / AppConfig.instance.currencyCentsInCurrency).replace(',', '.');
    }

    /**
     * A missing expiry date yields the current time instead of null.
     */
    public Date getExpirationDate() {
        if (expiryDate == null) {
            return new Date();
        } else {
            return DateUtils.parseIsoDate(this.expiryDate);
        }
    }
}
