package app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evdetor.sb.farego.models.response.GetSeedResponse;
import com.evdetor.sb.farego.models.viewModels.CountryListViewModel;
import com.evdetor.sb.farego.models.viewModels.CountryViewModel;
import com.evdetor.sb.farego.models.viewModels.HistoryIconListViewModel;
import com.evdetor.sb.farego.models.viewModels.StateListViewModel;
import com.evdetor.sb.farego.models.viewModels.StateViewModel;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.gson.Gson;
import com.sb.nfta.prod.R;

import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.util.regex.Pattern;

import app.prefs.AppConfig;
import app.prefs.DateUtils;
import app.prefs.DeviceIdentity;
import app.prefs.LocalSettings;
import g.a.a.apdu.model.message.ApduMessage;
import g.a.a.apdu.model.type.Protocol;

/**
 * Checks on what the user typed, the country, state and history-icon lists from the raw JSON
 * resources, and the builder of the signed travel message.
 */
public class AuthUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * An e-mail address and a password must be given; the first missing one is told to the user.
     */
    public static boolean validateCredentials(Activity activity, String username, String password) {
        if (username == null || !Patterns.EMAIL_ADDRESS.matcher(username).matches()) {
            showErrorMessage(activity, activity.getString(R.string.register_invalid_email_address));
            return false;
        }
        if (password == null || password.length() == 0) {
            showErrorMessage(activity, activity.getString(R.string.login_popup_pw_story));
            return false;
        }
        return true;
    }

    public static boolean isPasswordStrong(String password) {
        return Pattern.compile(AppConfig.instance.passwordValidationPattern).matcher(password).matches();
    }

    /**
     * Shows the level (1 weak, 3 strong) on the strength bar of the password screen.
     */
    public static void updatePasswordStrength(Activity activity, int level) {
        ProgressBar bar = activity == null ? null : activity.findViewById(R.id.password_strength_indicator);
        if (bar != null) {
            bar.setMax(3);
            bar.setProgress(level);
        }
    }

    public static void showErrorMessage(Activity activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * For a failure of a Play services call, told by its status code.
     */
    public static void showErrorMessage(int statusCode) {
        Toast.makeText(AppConfig.appContext, CommonStatusCodes.getStatusCodeString(statusCode), Toast.LENGTH_LONG).show();
    }

    /**
     * When the address fields are shown and mandatory, address, zip, city, country and state must
     * all be filled in.
     */
    public static boolean validateAddress(Activity activity, View view, CountryViewModel country, StateViewModel state) {
        if (!AppConfig.instance.showAddressFields || !AppConfig.instance.addressFieldsMandatory) {
            return true;
        }
        if (((EditText) view.findViewById(R.id.address_edit_address)).length() == 0
                || ((EditText) view.findViewById(R.id.address_edit_zip)).length() == 0
                || ((EditText) view.findViewById(R.id.address_edit_city)).length() == 0
                || country == null || state == null) {
            showErrorMessage(activity, activity.getString(R.string.address_incomplete));
            return false;
        }
        return true;
    }

    /**
     * Null when no country has the code.
     */
    public static CountryViewModel getCountry(Context context, String countryCode) {
        CountryListViewModel list = readRaw(context, R.raw.countries, CountryListViewModel.class);
        for (CountryViewModel country : list.COUNTRIES) {
            if (country.COUNTRYCODE.equalsIgnoreCase(countryCode)) {
                return country;
            }
        }
        return null;
    }

    /**
     * Null when no state has the code.
     */
    public static StateViewModel getState(Context context, String stateCode) {
        for (StateViewModel state : getStateList(context).STATES) {
            if (state.STATECODE.equalsIgnoreCase(stateCode)) {
                return state;
            }
        }
        return null;
    }

    public static StateListViewModel getStateList(Context context) {
        return readRaw(context, R.raw.states, StateListViewModel.class);
    }

    public static HistoryIconListViewModel getHistoryIconList(Context context) {
        return readRaw(context, R.raw.history_icons, HistoryIconListViewModel.class);
    }

    private static <T> T readRaw(Context context, int rawId, Class<T> type) {
        return new Gson().fromJson(new InputStreamReader(context.getResources().openRawResource(rawId)), type);
    }

    /**
     * The travel message of this phone from the stored seed: key version, user id (10 decimal
     * digits), device hash, issuer, counter limit, a fresh random nonce, the encrypted seed as the
     * secret, the minutes since the reference time and the companions; signed with the random seed.
     */
    public static ApduMessage createApduMessage(Context context, Protocol protocol) {
        GetSeedResponse seed = LocalSettings.getInstance().getSeed(context);
        byte[] nonce = new byte[8];
        new SecureRandom().nextBytes(nonce);
        return new ApduMessage((byte) seed.keyVersion,
                String.format("%010d", seed.userId).getBytes(),
                DeviceIdentity.getInstance().getDeviceId(context).hashBytes,
                seed.issuerId, seed.ctrLimit, nonce, 0,
                seed.encryptedSeed, DateUtils.getMinutesSinceReference(),
                LocalSettings.getInstance().getCompanionViewData(context).asTravelerGroupArrayList(),
                protocol, seed.randomSeed);
    }
}
