/*
 * Persists the app's local state in one private SharedPreferences file. A few values (tokens,
 * email addresses, barcode update time) live as public fields that load copies in and save writes
 * out. Everything else is read and written straight through per-key getters and setters. Objects
 * are stored as Gson JSON strings: most readers turn a missing entry into a fresh default object,
 * but getAccountData and getAccountStatus can return null. Every write commits synchronously, and
 * getInstance hands out one shared object created on first use.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdetor.sb.farego.models.response.AccountDataResponse;
import com.evdetor.sb.farego.models.response.GetSeedResponse;
import com.evdetor.sb.farego.models.response.PaymentMethodDetail;
import com.evdetor.sb.farego.models.response.TravelStatusResponse;
import com.evdetor.sb.farego.models.response.passes.MyPassesResponse;
import com.evdetor.sb.farego.models.response.purchase.ProductsItem;
import com.evdetor.sb.farego.models.viewModels.TravellerTypeViewModel;
import com.google.gson.Gson;

import java.util.Date;

public class LocalSettings {

    /**
     * Created lazily by getInstance. Because it is public, other code can also replace or clear
     * it.
     */
    public static LocalSettings instance;

    // Local settings properties
    public Date lastBarCodeUpdate;

    /**
     * These fields only mirror storage after load, and only reach storage through save. Direct
     * getters such as getLoginToken bypass them.
     */
    public String loginToken;
    public String emailAddress;
    public String newEmailAddress;
    /**
     * Starts as "" rather than null, so save writes it even before load has run.
     */
    public String subscriberToken = "";

    // SharedPreferences keys
    private static final String PREF_FILE = "FAREGO_LOCAL_SETTINGS";
    /**
     * Public keys let other code pass them to saveString, getString or saveObject directly.
     */
    public static final String LOGIN_TOKEN = "LOGIN_TOKEN";
    private static final String SEED_RESPONSE = "PREF_SEED_RESPONSE";
    private static final String PREF_CREATE_PAYMENT_METHOD_DETAIL = "PREF_CREATE_PAYMENT_METHOD_DETAIL";
    private static final String PN_SUBSCRIBER_TOKEN = "PN_SUBSCRIBER_TOKEN";
    public static final String PREF_COMPANION_VIEW_DATA = "PREF_COMPANION_VIEW_DATA";
    private static final String NEW_EMAIL_ADDRESS = "NEW_EMAIL_ADDRESS";
    private static final String EMAIL_ADDRESS = "EMAIL_ADDRESS";
    private static final String PREF_HAS_ASKED_USER_WANTS_TO_SET_DEVICE_ACTIVE = "PREF_HAS_ASKED_USER_WANTS_TO_SET_DEVICE_ACTIVE";
    private static final String LAST_BAR_CODE_UPDATE = "LAST_BAR_CODE_UPDATE";
    private static final String PREF_SHOW_BARCODE_AT_START_UP = "PREF_SHOW_BARCODE_AT_START_UP";
    private static final String PREF_SHOULD_LISTEN_TO_NFC = "PREF_SHOULD_LISTEN_TO_NFC";
    private static final String PREF_DETERMINED_SEED_EXP_LENGTH = "PREF_DETERMINED_SEED_EXP_LENGTH";
    private static final String PREF_ACCOUNT_DATA = "PREF_ACCOUNT_DATA";

    public static final String PREF_ACCOUNT_STATUS = "PREF_ACCOUNT_STATUS";
    private static final String PREF_LAST_BALANCE_UPDATE = "PREF_LAST_BALANCE_UPDATE";
    public static final String PREF_MY_PASSES_DATA = "PREF_MY_PASSES_DATA";
    public static final String PREF_PURCHASE_PRODUCT = "PREF_PURCHASE_PRODUCT";

    private static final String PREF_AUTO_RELOAD_BALANCE ="PREF_AUTO_RELOAD_BALANCE";
    private static final String PREF_AUTO_RENEW_BALANCE ="PREF_AUTO_RENEW_BALANCE";
    private static final String PREF_AUTO_TOP_UP_ENABLED = "PREF_AUTO_TOP_UP_ENABLED";
    private static final String PREF_LAST_SEED_TIMESTAMP = "PREF_LAST_SEED_TIMESTAMP";

    /**
     * Calls load first so the email fields keep their stored values when save writes every field
     * back. Only the login token and the two timestamps are changed before that save.
     */
    public void reset(Context context) {

        load(context);

        this.loginToken = "";

        // 0 makes getLastBalanceUpdate return a Date at the epoch.
        setLastBalanceUpdate(context, 0);
        setLastBarCodeUpdate(0);

        save(context);

        // The cached seed, account status, account data, companion view data and passes list are
        // overwritten with JSON of new empty objects rather than removed, so readers get default
        // objects back. Payment method, purchase product, NFC, device-active and auto reload or
        // renew entries are left untouched.
        saveSeed(context, new GetSeedResponse());

        TravelStatusResponse status = new TravelStatusResponse();
        this.saveString(context,  LocalSettings.PREF_ACCOUNT_STATUS, new Gson().toJson(status));

        saveAccountData(context, new AccountDataResponse());

        TravellerTypeViewModel companionViewData = new TravellerTypeViewModel(context);
        this.saveString(context, LocalSettings.PREF_COMPANION_VIEW_DATA, new Gson().toJson(companionViewData));

        MyPassesResponse myPassesData = new MyPassesResponse();
        this.saveString(context, LocalSettings.PREF_MY_PASSES_DATA, (new Gson()).toJson(myPassesData));

        SharedPreferences.Editor edit = this.getEditor(context);
        edit.putBoolean(this.PREF_SHOW_BARCODE_AT_START_UP, false);
        edit.commit();
    }

/** SEED **/
    public void saveSeed(Context context, GetSeedResponse response) {

        this.saveString(context, LocalSettings.SEED_RESPONSE, new Gson().toJson(response));

        // The expiry is stored as a length fixed at save time, not recomputed later. With
        // expiryTimeSlot 1000 and now 940 minutes, 60 is stored; a slot that has already passed
        // yields a negative length.
        int now = DateUtils.getMinutesSinceReference();
        int timeSlot = response.expiryTimeSlot;
        int expLength = timeSlot - now;
        SharedPreferences.Editor editor = getEditor(context);
        editor.putInt(this.PREF_DETERMINED_SEED_EXP_LENGTH, expLength);
        editor.commit();
    }

    public int getSeedExpiryLength(Context context) {
        SharedPreferences pref = this.getPreferences(context);
        // Returns 0 when no seed has ever been saved.
        int expLengthMins = pref.getInt(this.PREF_DETERMINED_SEED_EXP_LENGTH, 0);
        return expLengthMins;
    }
/** END - SEED **/

/** BALANCE **/
    public Date getLastBalanceUpdate(Context context) {
        SharedPreferences pref = this.getPreferences(context);
        long defaultValue = 0;
        long last = pref.getLong(PREF_LAST_BALANCE_UPDATE, defaultValue);
        Date lastBalanceUpdate = new Date(last);
        return lastBalanceUpdate;

    }

    /**
     * The int is widened to long, so stored values cannot exceed Integer.MAX_VALUE milliseconds.
     * reset passes 0.
     */
    public void setLastBalanceUpdate(Context context, int epochMillis) {
        SharedPreferences.Editor editor = this.getEditor(context);
        editor.putLong(PREF_LAST_BALANCE_UPDATE, epochMillis);
        editor.commit();
    }
/** END - BALANCE **/

/** PAYMENT METHOD **/
    public void savePaymentMethodDetail(Context context, PaymentMethodDetail paymentMethodDetail) {
        String json = new Gson().toJson(paymentMethodDetail);
        this.saveString(context, LocalSettings.PREF_CREATE_PAYMENT_METHOD_DETAIL, json);
    }

    public PaymentMethodDetail getPaymentMethodDetail(Context context) {
        String json = this.getString(context, LocalSettings.PREF_CREATE_PAYMENT_METHOD_DETAIL);
        // An absent key reads as "", which Gson parses to null, so a default object is returned
        // instead.
        PaymentMethodDetail result = new Gson().fromJson(json, PaymentMethodDetail.class);

        if(result == null) {
            result = new PaymentMethodDetail();
        }

        return result;
    }
/** END - PAYMENT METHOD **/

    public void saveAccountData(Context context, AccountDataResponse response) {
        String json = new Gson().toJson(response);
        this.saveString(context, PREF_ACCOUNT_DATA, json);
    }

    public AccountDataResponse getAccountData(Context context) {

        String json = this.getString(context, PREF_ACCOUNT_DATA);
        // There is no fallback object here: an absent entry gives null. The country default is
        // applied only to a parsed object, and only when AppConfig marks address fields mandatory.
        AccountDataResponse accountData = new Gson().fromJson(json, AccountDataResponse.class);

        if (accountData != null && AppConfig.instance.addressFieldsMandatory) {

            // fill in the default country when none is stored
            if (accountData.country == null || accountData.country.length() == 0) {
                accountData.country = AppConfig.instance.defaultCountryCode;
            }

        }

        return accountData;
    }

    public String getLoginToken(Context context) {

        SharedPreferences prefs = this.getPreferences(context);
        // Reads storage, not the loginToken field, so it reflects only the last save or
        // clearLoginToken.
        return prefs.getString(LocalSettings.LOGIN_TOKEN, "");
    }

    public void clearLoginToken(Context context) {
        SharedPreferences prefs = this.getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // Leaves the loginToken field as it is, so a later save writes that field's value back
        // over this empty one.
        editor.putString(LocalSettings.LOGIN_TOKEN, "");
        editor.commit();
    }

    public GetSeedResponse getSeed(Context context) {
        String seedJson = this.getString(context, LocalSettings.SEED_RESPONSE);
        GetSeedResponse getSeedResponse = new Gson().fromJson(seedJson, GetSeedResponse.class);
        if(getSeedResponse == null) {
            getSeedResponse = new GetSeedResponse();
        }

        return getSeedResponse;
    }

    public void clearSeed(Context context) {
        this.saveString(context, LocalSettings.SEED_RESPONSE, new Gson().toJson(new GetSeedResponse()));
    }

    public final boolean saveString(Context context, String key, String value) {
        // A null context returns false without writing. Setters built on getEditor have no such
        // check and dereference the context.
        if(context == null) {
            return false;
        }

        SharedPreferences.Editor editor = this.getEditor(context);
        editor.putString(key, value);
        // commit writes synchronously and reports whether the write succeeded.
        boolean result = editor.commit();

        return result;
    }

    public final String getString(Context context, String key) {
        if(context == null) {
            // Callers that parse the result with Gson then get null from this empty string.
            return "";
        }

        SharedPreferences prefs = this.getPreferences(context);
        String result = prefs.getString(key, "");
        return result;
    }

/** TRAVEL STATUS **/
    public void setHasAskedDeviceActive(Context context, boolean askedUser) {
        if (context == null) return;

        SharedPreferences.Editor editor = this.getEditor(context);
        editor.putBoolean(LocalSettings.PREF_HAS_ASKED_USER_WANTS_TO_SET_DEVICE_ACTIVE, askedUser);
        editor.commit();
    }

    public TravelStatusResponse getAccountStatus(Context context) {
        String json = this.getString(context, LocalSettings.PREF_ACCOUNT_STATUS);
        // Returns null when nothing was stored, e.g. before reset or an explicit save of this key.
        TravelStatusResponse result = new Gson().fromJson(json, TravelStatusResponse.class);
        return result;
    }

    public TravellerTypeViewModel getCompanionViewData(Context context) {
        String json = this.getString(context, LocalSettings.PREF_COMPANION_VIEW_DATA);
        TravellerTypeViewModel model = new Gson().fromJson(json, TravellerTypeViewModel.class);

        if(model == null) {
            // The fallback needs the context, matching how reset builds its default.
            model = new TravellerTypeViewModel(context);
        }

        return model;
    }
/** END - TRAVEL STATUS **/

    public void setShouldListenToNfc(Context context, boolean flag) {
        SharedPreferences.Editor editor = this.getEditor(context);
        editor.putBoolean(this.PREF_SHOULD_LISTEN_TO_NFC, flag);
        editor.commit();
    }

    public boolean hasAskedUserIfWantsDeviceActive(Context context) {
        // Defaults to false until setHasAskedDeviceActive stores a value.
        return this.getBoolean(context, PREF_HAS_ASKED_USER_WANTS_TO_SET_DEVICE_ACTIVE, false);
    }

    public boolean getShouldListenToNfcEvents(Context context) {
        return this.getBoolean(context, PREF_SHOULD_LISTEN_TO_NFC, false);
    }

    /**
     * Records when the last seed arrived.
     */
    public void updateLastSeedTimestamp(Context context) {
        SharedPreferences.Editor editor = this.getEditor(context);
        // Stores milliseconds since the epoch at the time of the call.
        editor.putLong(PREF_LAST_SEED_TIMESTAMP, new Date().getTime());
        editor.commit();
    }

/** LOCAL SETTINGS **/
    public void load(Context c) {
        if(c == null) {
            return;
        }

        final SharedPreferences prefs = this.getPreferences(c);

        if(prefs == null) {
            return;
        }

        this.loginToken = prefs.getString(LOGIN_TOKEN, "").toString();
        this.emailAddress = prefs.getString(EMAIL_ADDRESS, "").toString();
        this.newEmailAddress = prefs.getString(NEW_EMAIL_ADDRESS, "").toString();

        // With no stored value the current time is used, so a first load treats the barcode as
        // just updated.
        long lastBarCodeUpdate = prefs.getLong(LAST_BAR_CODE_UPDATE, new Date().getTime());
        this.setLastBarCodeUpdate(lastBarCodeUpdate);

        this.subscriberToken = prefs.getString(PN_SUBSCRIBER_TOKEN, "").toString();
    }

    public void save(Context c) {
        if(c == null) {
            return;
        }

        final SharedPreferences prefs = this.getPreferences(c);

        if(prefs == null) {
            return;
        }

        SharedPreferences.Editor edit = prefs.edit();

        // A null loginToken, lastBarCodeUpdate or subscriberToken is skipped, keeping the stored
        // value. A null email is passed to putString, which on Android removes the key, and load
        // then reads it back as "".
        if (this.loginToken != null) {
            edit.putString(LOGIN_TOKEN, this.loginToken);
        }
        edit.putString(EMAIL_ADDRESS, this.emailAddress);
        edit.putString(NEW_EMAIL_ADDRESS, this.newEmailAddress);

        if(this.lastBarCodeUpdate != null) {
            edit.putLong(LAST_BAR_CODE_UPDATE, this.lastBarCodeUpdate.getTime());
        }

        if (this.subscriberToken != null) {
            edit.putString(PN_SUBSCRIBER_TOKEN, this.subscriberToken);
        }

        // All fields are written in one commit, so they are stored together.
        edit.commit();
    }

    public void setLastBarCodeUpdate(long lastBarCodeUpdate) {
        // Takes epoch milliseconds and replaces the field with a new Date.
        this.lastBarCodeUpdate = new Date(lastBarCodeUpdate);
    }

    public static LocalSettings getInstance() {
        // Every later call returns the same object until instance is changed.
        if(LocalSettings.instance == null){
            LocalSettings.instance = new LocalSettings();
        }
        return LocalSettings.instance;
    }

/** END - LOCAL SETTINGS **/

    public boolean isShowBarcodeAtStartUp(Context context) {
        SharedPreferences pref = this.getPreferences(context);
        // Defaults to false; reset also writes false.
        boolean flag = pref.getBoolean(this.PREF_SHOW_BARCODE_AT_START_UP, false);
        return flag;
    }

/** PRODUCTS **/
    public ProductsItem getPurchaseProduct(Context context) {
        String json = this.getString(context, LocalSettings.PREF_PURCHASE_PRODUCT);
        ProductsItem result = new Gson().fromJson(json, ProductsItem.class);

        if(result == null) {
            result = new ProductsItem();
        }

        return result;
    }
/** END - PRODUCTS **/

/** HELPERS **/
    public final SharedPreferences.Editor getEditor(Context context) {
        // Each call opens a new editor, and its changes are kept only once commit is called on it.
        SharedPreferences prefs = this.getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        return editor;
    }

    public SharedPreferences getPreferences(Context context) {
        // All keys share this one private file. A null context throws here, so methods without
        // their own null check need a non-null context.
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return prefs;
    }

    /**
     * Shared by flag readers that pass their own default, which is false in each use here.
     */
    public boolean getBoolean(Context context, String key, boolean defaultValue) {
        return this.getPreferences(context).getBoolean(key, defaultValue);
    }

    public void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = this.getEditor(context);
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Stored as JSON text, read back with getString and Gson.
     */
    public void saveObject(Context context, String key, Object value) {
        // Goes through saveString, so a null context is ignored and nothing is written.
        this.saveString(context, key, new Gson().toJson(value));
    }
    /** END - HELPERS **/

/** AUTO RELOAD / RENEW BALANCE **/
    public boolean isAutoReloadBalance(Context context) {
        SharedPreferences pref = getPreferences(context);
        // Reload and renew are separate keys, each defaulting to false when unset.
        boolean result = pref.getBoolean(PREF_AUTO_RELOAD_BALANCE, false);
        return result;
    }

    public boolean isAutoTopUpEnabled(Context context) {
        return this.getBoolean(context, PREF_AUTO_TOP_UP_ENABLED, false);
    }

    public boolean isAutoRenewBalance(Context context) {
        SharedPreferences pref = getPreferences(context);
        boolean result = pref.getBoolean(PREF_AUTO_RENEW_BALANCE, false);
        return result;
    }

/** END - AUTO RELOAD / RENEW BALANCE **/

}
