/*
 * Holds app-wide configuration read from string, bool and integer resources when an AppConfig is
 * constructed. Every field initializer goes through getString, getBoolean or getInteger, and all
 * three read the static appContext. appContext must therefore be assigned before the first
 * AppConfig is created, or construction fails with a NullPointerException. Values are read once,
 * so a later resource change, such as a locale switch, is not reflected until a new object is
 * built.
 */
package app.prefs;

import android.content.Context;

import com.sb.nfta.prod.R;

public class AppConfig {
    public static AppConfig instance = null;
    public final String planTripUrl = getString(R.string.MG_PLAN_A_TRIP_URL);
    public final String tariffInfoUrl = getString(R.string.MG_TARRIF_INFO_URL);


    public final String helpPhone = getString(R.string.HELP_PHONE_NUMBER);
    public final String helpEmail = getString(R.string.HELP_EMAIL_ADDRESS);

    /**
     * Unlike most fields this one is not final, so callers can reassign it after construction; the
     * same holds for passwordValidationPattern and defaultCountryCode.
     */
    public String gcmProjectNumber = getString(R.string.GCM_PROJECT_NUMBER);
    public final boolean travelerTypesCanEdit = getBoolean(R.bool.TRAVELER_TYPES_CAN_EDIT);
    public final boolean shouldOverrideUrlLoading = getBoolean(R.bool.SHOULD_OVERRIDE_URL_LOADING);
    public final boolean showConcessionTypeOnHome = getBoolean(R.bool.SHOW_CONCESSION_TYPE_ON_HOME);

    public final boolean showAddressFields = getBoolean(R.bool.SHOW_ADDRESS_FIELDS);
    public final boolean addressFieldsMandatory = getBoolean(R.bool.ADDRESS_FIELDS_ARE_MANDATORY);

    public final boolean wakeLockTapViewEnabled = getBoolean(R.bool.WAKE_LOCK_TAP_VIEW_ENABLED);
    public final boolean doRegisterPush = getBoolean(R.bool.DO_REGISTER_PUSH);
    public final boolean base64BarcodeRepresentation = getBoolean(R.bool.BASE64_BARCODE_REPRESENTATION);


    /**
     * The minute and second values are raw integers from resources, and callers convert them to
     * time units themselves.
     */
    public final int maxBarcodeLifeTimeMinutes = getInteger(R.integer.MAX_BARCODE_LIFE_TIME_MINUTES);
    public final int maxBalanceLifeTimeMinutes = getInteger(R.integer.MAX_BALANCE_LIFE_TIME_MINUTES);
    public final int minTimeBetweenAppUpdateCheckMinute = getInteger(R.integer.MIN_TIME_BETWEEN_APP_UPDATE_CHECK_MINUTE);
    public final int delayAutoUpdatesErrorMinutes = getInteger(R.integer.DELAY_AUTO_UPDATES_IN_CASE_OF_ERRORS_MINUTE);
    /**
     * Reads the same resource id as delayAutoUpdatesErrorMinutes, so both fields always hold the
     * same value.
     */
    public final int delayAutoUpdatesErrorMinutesSecondary = getInteger(R.integer.DELAY_AUTO_UPDATES_IN_CASE_OF_ERRORS_MINUTE);
    /**
     * Failed status refreshes in a row after which polling backs off to delayAutoUpdatesErrorMinutes.
     */
    public final int refreshCountThreshold = getInteger(R.integer.REFRESH_COUNT_THRESHOLD);

    public final int wakeLockStayAwakeSecs = getInteger(R.integer.WAKE_LOCK_STAY_AWAKE_FOR_SECS);
    public final int seedARefreshMinutesBeforeExpiration = getInteger(R.integer.SEED_A_REFRESH_AT_N_MINUTES_BEFORE_EXPIRATION);
    public final int seedBNotifyRemainingMinutes = getInteger(R.integer.SEED_B_NOTIFY_REMAINING_TIME_AT_N_MINUTES_BEFORE_EXPIRATION);

    public final String currencySymbol = getString(R.string.CURRENCY_SYMBOL);
    public final String currencyFormat = getString(R.string.CURRENCY_FORMAT);
    public final String currencyCurrencyFormat = getString(R.string.CURRENCY_CURRENCY_FORMAT);
    public final String currencyCurrencyCentFormat = getString(R.string.CURRENCY_CURRENCY_CENT_FORMAT);

    public final int currencyCentsInCurrency = getInteger(R.integer.CURRENCY_CENTS_IN_CURRENCY);
    public final int connectTimeOutSec = getInteger(R.integer.CONNECT_TIME_OUT_SEC);
    public final int readTimeOutSec = getInteger(R.integer.READ_TIME_OUT_SEC);
    public final int writeTimeOutSec = getInteger(R.integer.WRITE_TIME_OUT_SEC);


    public final int minFirstNameLength = getInteger(R.integer.MIN_FIRST_NAME_LENGTH);
    public final int minLastNameLength = getInteger(R.integer.MIN_LAST_NAME_LENGTH);
    public String passwordValidationPattern = getString(R.string.PW_VALIDATION_PATTERN);
    public String defaultCountryCode = getString(R.string.DEFAULT_COUNTRY_CODE);



    /**
     * Static and set from outside; every getter below dereferences it, including during field
     * initialization.
     */
    public static Context appContext;
    public final int pushTokenRegistrationIntervalDays = getInteger(R.integer.PUSH_TOKEN_REGISTRATION_WITH_ENDPOINT_INTERVAL_DAYS);

    /**
     * getBoolean returns a primitive that is autoboxed here, so these Boolean fields are never
     * null after construction.
     */
    public final Boolean allowSignUp = getBoolean(R.bool.ALLOW_SIGN_UP);
    public final Boolean showNfcTap = getBoolean(R.bool.SHOW_NFC_TAP);

    public final boolean getBoolean(int id) {
        return appContext.getResources().getBoolean(id);
    }

    public final String getString(int id) {
        return appContext.getString(id);
    }

    /**
     * Returns a boxed Integer, which the int fields above auto-unbox.
     */
    public final Integer getInteger(int id) {
        return appContext.getResources().getInteger(id);
    }
}
