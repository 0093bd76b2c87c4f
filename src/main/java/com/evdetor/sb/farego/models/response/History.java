/*
 * One account history entry as received, with display helpers for its title, amount, dates and
 * section rows. ISO timestamps are parsed through DateUtils, and a missing timestamp becomes the
 * current time. The amount is converted from cents using AppConfig and formatted as currency.
 */
package com.evdetor.sb.farego.models.response;

import android.content.Context;

import app.prefs.AppConfig;
import app.prefs.DateUtils;

import com.sb.nfta.prod.R;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Locale;

public class History {
    public String dateTime;
    public String type;
    public String mode;
    public String description;
    public String journeyId;
    public String transactionReference;
    public String legId;
    public String routeId;
    public String deviceId;
    public String name;
    public String location;
    public String zoneId;
    public String sectionTitle;
    public String validFrom;
    public String validUntil;
    public Integer amount;
    /**
     * Starts non-null so callers can read extras without a null check.
     */
    public HistoryExtra extra = new HistoryExtra();

    /**
     * Turns an underscored type into a sentence-case title. For example, "TOP_UP" becomes "Top
     * up". A type of one character or less is returned unchanged.
     */
    private String createTitle() {
        if (type == null) {
            return "";
        }
        if (type.length() <= 1) {
            return type;
        }
        String val = type.replace('_', ' ').toLowerCase();
        return "" + val.substring(0, 1).toUpperCase() + val.substring(1);
    }

    private Date timeStampToDate(String timestamp) {
        return timestamp == null ? new Date() : DateUtils.parseIsoDateTime(timestamp);
    }

    /**
     * Builds a key such as "BUS_TAP" from mode and type, or "default" if either is missing.
     */
    public String getModeType() {
        if (mode != null && type != null) {
            return mode.toUpperCase() + "_" + type.toUpperCase();
        }
        return "default";
    }

    public Date getDateTime() {
        return timeStampToDate(dateTime);
    }

    /**
     * A server description takes precedence over the title derived from the type.
     */
    public String getTitle() {
        if (description != null) {
            return description;
        }

        return this.createTitle();
    }

    public Date getValidFrom() {
        return timeStampToDate(this.validFrom);
    }

    public Date getValidUntil() {
        return timeStampToDate(this.validUntil);
    }

    /**
     * Changes the process-wide default locale from string resources as a side effect, then formats
     * the amount with a US currency format. A null amount gives an empty string.
     */
    public String getAmount(Context appContext) {
        if (amount == null) {
            return "";
        }

        String language = appContext.getResources().getString(R.string.locale_language);
        String country = appContext.getResources().getString(R.string.locale_country);
        Locale locale = new Locale(language, country);
        Locale.setDefault(locale);
        Locale currentLocale = Locale.US;
        NumberFormat numberFormat = NumberFormat.getCurrencyInstance(currentLocale);
        return numberFormat.format(amount/(double) AppConfig.instance.currencyCentsInCurrency);
    }

    /**
     * Entries with a non-empty section title act as section headers.
     */
    public boolean isSection() {
        return sectionTitle != null && sectionTitle.length() > 0;
    }

}
