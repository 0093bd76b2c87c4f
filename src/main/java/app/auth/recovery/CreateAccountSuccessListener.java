/*
 * Turns a successful reCAPTCHA result into an account creation request built from the fragment's
 * fields, and sends it. The token, the typed names, the model's credentials and secret answers,
 * optional address data and the device id all go into one request. That request is saved to local
 * settings as JSON before the API call. The reply comes back to the fragment's onSuccess or
 * onError.
 */
package app.auth.recovery;

import com.evdetor.sb.farego.models.request.CreateAccountRequest;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.sb.nfta.prod.R;

import app.prefs.AppConfig;
import app.prefs.DeviceIdentity;
import app.prefs.LocalSettings;

public class CreateAccountSuccessListener implements OnSuccessListener {

    /**
     * The fields are read when the callback runs, so the request holds what the form contains when
     * reCAPTCHA completes, not when the button was tapped.
     */
    public final CreateAccountFragment fragment;

    public CreateAccountSuccessListener(CreateAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object o) {
        SafetyNetApi.RecaptchaTokenResponse response = (SafetyNetApi.RecaptchaTokenResponse) o;

        // Indicates communication with reCAPTCHA service was
        // successful.
        String userResponseToken = response.getTokenResult();

        // An empty token sends nothing and leaves the form as it is.
        if (!userResponseToken.isEmpty()) {
            fragment.captchaToken = userResponseToken;

            CreateAccountRequest request = new CreateAccountRequest(
                    userResponseToken,
                    fragment.firstNameEdit.getText().toString(),
                    fragment.middleNameEdit.getText().toString(),
                    fragment.lastNameEdit.getText().toString(),
                    fragment.createAccount.secretQuestion1,
                    fragment.createAccount.secretAnswer1,
                    fragment.createAccount.secretQuestion2,
                    fragment.createAccount.secretAnswer2,
                    fragment.createAccount.secretQuestion3,
                    fragment.createAccount.secretAnswer3,
                    fragment.createAccount.userName,
                    fragment.createAccount.password
            );

            // An empty middle name is sent as null rather than as an empty value.
            if (request.middleName.length() == 0)
                request.middleName = null;

            // Address data is attached whenever the fields are shown, even when they are optional;
            // a missing state or country model becomes a null code.
            if (AppConfig.instance.showAddressFields) {
                request.addAddressInfo(
                    fragment.cityEdit.getText().toString(),
                    fragment.addressEdit.getText().toString(),
                    fragment.stateModel == null ? null : fragment.stateModel.STATECODE,
                    fragment.zipEdit.getText().toString(),
                    fragment.countryModel == null ? null : fragment.countryModel.COUNTRYCODE
                );
            }

            request.phoneId = DeviceIdentity.getInstance().getDeviceId(fragment.getActivity()).encodedId;
            LocalSettings.getInstance().saveString(fragment.getActivity(), "PREF_CREATE_ACCOUNT_REQUEST", new Gson().toJson(request));
            fragment.showProgressDialog(fragment.getActivity(), fragment.getString(R.string.register_progress));
            fragment.getApiService().createAccount(fragment, request);
        }
    }
}
