/*
 * Lets the user edit name, email and, when AppConfig enables address fields, a postal address,
 * then sends the change to the server. onCreateView fills the form from locally stored account
 * data and remembers the starting username, and saveAccount validates the form and posts an
 * UpdateAccountRequest with this fragment as callback. onSuccess writes the form values back into
 * local storage and picks the next screen by whether the email changed. onError either shows the
 * error or asks MyAccountActivity for a step-up login, after which onResult runs saveAccount
 * again. A StateLookupFragment reports a picked state through onItemClick.
 */
package app.account.history;

import android.os.Bundle;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.api.ResponseCallback;
import app.util.AuthUtils;
import app.auth.recovery.ResultHandler;
import app.prefs.AppConfig;
import app.prefs.LocalSettings;
import app.ui.adapters.ItemClickListener;
import app.ui.base.BaseFragment;

import com.evdetor.sb.farego.activities.MyAccountActivity;
import com.evdetor.sb.farego.models.request.UpdateAccountRequest;
import com.evdetor.sb.farego.models.response.AccountDataResponse;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.UpdateAccountResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.evdetor.sb.farego.models.viewModels.CountryViewModel;
import com.evdetor.sb.farego.models.viewModels.StateViewModel;
import com.sb.nfta.prod.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves as click listener for its buttons, item listener for the state picker, API callback for
 * the update request and result handler for the step-up login.
 */
public class EditAccountFragment extends BaseFragment implements View.OnClickListener, ItemClickListener, ResponseCallback, ResultHandler {
    /**
     * Current country and state choice; either may be null when no stored code matches and nothing
     * was picked, and saving then sends a null code.
     */
    public CountryViewModel countryViewModel;
    public StateViewModel stateViewModel;

    public StateLookupFragment stateSelectionFragment;

    public Button countryButton;
    public Button stateButton;

    public EditText cityField;
    public EditText zipField;
    public EditText addressField;
    public EditText emailField;
    public EditText firstNameField;
    public EditText middleNameField;
    public EditText lastNameField;
    public Button saveButton;

    /**
     * Set from stored data in onCreateView and from the email field on each valid save; onSuccess
     * compares them to detect an email change.
     */
    public String originalUsername = null;
    public String newUsername = null;

    /**
     * The button is disabled before validating so repeated taps cannot send a second request. It
     * is enabled again on a failed check, on a non-login error, or on success. The checks run in
     * order: address, email, first name, last name, zip. Only the first failing check shows a
     * toast. In this method valid being true means every check so far has passed.
     */
    public final void saveAccount() {
        saveButton.setEnabled(false);
        // Address checks run first, against the selected country and state view models; the field
        // checks below run only if they pass.
        boolean valid = AuthUtils.validateAddress(getActivity(), getView(), countryViewModel, stateViewModel);
        if (valid) {
            if (!android.util.Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString()).matches()) {
                showToast(getString(R.string.register_invalid_email_address));
                valid = false;
            } else if (firstNameField.length() < AppConfig.instance.minFirstNameLength) {
                showToast(getString(R.string.personal_info_invalid_first_name));
                valid = false;
            } else if (lastNameField.getText().length() <= AppConfig.instance.minLastNameLength) {
                showToast(getString(R.string.personal_info_invalid_last_name));
                valid = false;
            } else if (AppConfig.instance.showAddressFields && zipField != null && zipField.length() > 0) {
                // the zip code pattern is taken from the resources
                Pattern zipCodeRegExPattern = Pattern.compile(getString(R.string.zip_code_reg_ex));
                Matcher matcher = zipCodeRegExPattern.matcher(zipField.getText().toString());
                // find() succeeds on a match anywhere in the text; only anchors in the resource
                // pattern make it cover the whole zip.
                if (!matcher.find()) {
                    showToast(getString(R.string.zip_code_invalid));
                    valid = false;
                }
            }
        }

        if (valid) {
            showProgressDialog(getHostActivity(), getString(R.string.edit_profile_progress_dialog));
            UpdateAccountRequest request = new UpdateAccountRequest();
            request.firstName = firstNameField.getText().toString();
            request.middleName = middleNameField.getText().toString();
            request.lastName = lastNameField.getText().toString();

            // The email field doubles as the account username.
            request.username = emailField.getText().toString();

            if (AppConfig.instance.showAddressFields) {
                String address = addressField.getText().toString();
                String postalCode = zipField.getText().toString();
                String city = cityField.getText().toString();
                // An unselected state or country goes into the request as a null code.
                String state = stateViewModel == null ? null : stateViewModel.STATECODE;
                String country = countryViewModel == null ? null : countryViewModel.COUNTRYCODE;
                request.addAddress(address, postalCode, city, state, country);
            }

            // Kept for onSuccess, which compares it with originalUsername.
            newUsername = emailField.getText().toString();


            // The reply arrives in onSuccess or onError; until one of them re-enables it, the save
            // button stays disabled.
            getApiService().updateAccount(this, request);
        } else {
            saveButton.setEnabled(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_account, container, false);

        // Four views forward clicks to onClick, which acts on the save button and on the state
        // picker ids.
        view.findViewById(R.id.edit_account_save_button).setOnClickListener(this);
        view.findViewById(R.id.address_button_select_country).setOnClickListener(this);
        view.findViewById(R.id.address_button_select_state).setOnClickListener(this);
        view.findViewById(R.id.address_image_button_select_country).setOnClickListener(this);

        saveButton = view.findViewById(R.id.edit_account_save_button);

        countryButton = view.findViewById(R.id.address_button_select_country);
        stateButton = view.findViewById(R.id.address_button_select_state);

        firstNameField = view.findViewById(R.id.edit_account_edit_first_name);
        middleNameField = view.findViewById(R.id.edit_account_edit_middle_name);
        lastNameField = view.findViewById(R.id.edit_account_edit_last_name);

        addressField = view.findViewById(R.id.address_edit_address);
        zipField = view.findViewById(R.id.address_edit_zip);
        cityField = view.findViewById(R.id.address_edit_city);
        emailField = view.findViewById(R.id.edit_account_edit_email);

        // With address fields off, the address block is hidden and saveAccount neither validates
        // nor sends the address.
        view.findViewById(R.id.address_layout_address).setVisibility(AppConfig.instance.showAddressFields ? View.VISIBLE : View.GONE);

        // Red mandatory marks appear only when address fields are both shown and mandatory.
        boolean showMandatoryMarks = AppConfig.instance.showAddressFields && AppConfig.instance.addressFieldsMandatory;
        view.findViewById(R.id.address_red_mark_address).setVisibility(showMandatoryMarks ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.address_red_mark_zip).setVisibility(showMandatoryMarks ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.address_red_mark_city).setVisibility(showMandatoryMarks ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.address_red_mark_country).setVisibility(showMandatoryMarks ? View.VISIBLE : View.GONE);

        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back calls showSessionDialog and then pops this fragment off the back stack
                // without saving.
                showSessionDialog();
                getFragmentManager().popBackStack();
            }
        });

        // Prefills the form from stored account data; if none is stored, the fields stay empty and
        // originalUsername stays null.
        AccountDataResponse accountData = LocalSettings.getInstance().getAccountData(getActivity());
        if (accountData != null) {
            firstNameField.setText(accountData.firstName);
            middleNameField.setText(accountData.middleName);
            lastNameField.setText(accountData.lastName);
            emailField.setText(accountData.username);
            originalUsername = accountData.username;

            if (AppConfig.instance.showAddressFields) {
                addressField.setText(accountData.address);
                zipField.setText(accountData.postalCode);
                cityField.setText(accountData.city);

                String country = accountData.country;
                // Stored codes are resolved to view models; an unknown code leaves the button on
                // its placeholder text in gray.
                countryViewModel = AuthUtils.getCountry(getActivity(), country);
                countryButton.setText(countryViewModel == null ? getString(R.string.country_place_holder) : countryViewModel.COUNTRYNAME);
                countryButton.setTextColor(getResources().getColor(countryViewModel == null ? R.color.colorAcatoGray : R.color.colorTextSelectorWithContent));

                String state = accountData.state;
                stateViewModel = AuthUtils.getState(getActivity(), state);
                stateButton.setText(stateViewModel == null ? getString(R.string.state_place_holder) : stateViewModel.STATENAME);
                stateButton.setTextColor(getResources().getColor(stateViewModel == null ? R.color.colorAcatoGray : R.color.colorTextSelectorWithContent));
            }
        }

        return view;
    }

    @Override
    public void onItemClick(View view, int id, int keyId) {
        // Called by the state picker through itemSelectListener; the click arguments are ignored
        // and the picker's selectedState is copied in.
        if (stateSelectionFragment != null) {
            stateViewModel = stateSelectionFragment.selectedState;
        }
        // A null selection only turns the button text gray and leaves whatever text it already
        // shows.
        if (countryViewModel == null) {
            countryButton.setTextColor(getResources().getColor(R.color.colorAcatoGray));
        } else {
            countryButton.setText(countryViewModel.COUNTRYNAME);
            countryButton.setTextColor(getResources().getColor(R.color.colorTextSelectorWithContent));
        }

        if (stateViewModel == null) {
            stateButton.setTextColor(getResources().getColor(R.color.colorAcatoGray));
        } else {
            stateButton.setText(stateViewModel.STATENAME);
            stateButton.setTextColor(getResources().getColor(R.color.colorTextSelectorWithContent));
        }

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.edit_account_save_button) {
            saveAccount();
        }

        // Each tap creates a new StateLookupFragment, registers this fragment as its listener and
        // adds it to the account fragment container.
        if (view.getId() == R.id.address_button_select_state || view.getId() == R.id.address_image_button_select_state) {
            stateSelectionFragment = new StateLookupFragment();
            stateSelectionFragment.itemSelectListener = this;
            getHostActivity().getNavigator().addFragment(R.id.my_account_fragment_container, stateSelectionFragment, true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResponse(BaseResponse response) {
    }

    @Override
    public <T extends BaseResponse> void onSuccess(T response) {
        hideProgressDialogDelayed();
        if (response instanceof UpdateAccountResponse) {

            // The stored account is rebuilt from the current form fields, not from the response
            // body.
            if(getActivity() != null) {
                AccountDataResponse accountData = LocalSettings.getInstance().getAccountData(getActivity());

                if (accountData != null) {
                    accountData.firstName = firstNameField.getText().toString();
                    accountData.middleName = middleNameField.getText().toString();
                    accountData.username = emailField.getText().toString();
                    // An empty middle name is stored as null rather than as an empty string.
                    if (accountData.middleName.length() == 0) {
                        accountData.middleName = null;
                    }
                    accountData.lastName = lastNameField.getText().toString();

                    if (AppConfig.instance.showAddressFields) {
                        accountData.address = addressField.getText().toString();
                        accountData.postalCode = zipField.getText().toString();
                        accountData.city = cityField.getText().toString();
                        // With no state or country chosen, the previously stored code is kept.
                        if (stateViewModel != null) {
                            accountData.state = stateViewModel.STATECODE;
                        }
                        if (countryViewModel != null) {
                            accountData.country = countryViewModel.COUNTRYCODE;
                        }
                    }
                    LocalSettings.getInstance().saveAccountData(getActivity(), accountData);
                }
            }

            showSessionDialog();
            showToast(getString(R.string.edit_account_success));
            saveButton.setEnabled(true);
            // If the email changed, it is saved as LocalSettings.newEmailAddress and
            // showFragment(7) is called; otherwise replaceFragment(0) is called.
            if (!newUsername.equals(originalUsername)) {
                LocalSettings.getInstance().newEmailAddress = newUsername;
                LocalSettings.getInstance().save(getMyAccountActivity());
                getMyAccountActivity().showFragment(7);
            } else {
                if(getMyAccountActivity() != null) {
                    getMyAccountActivity().replaceFragment(0);
                }
            }
        }
    }

    @Override
    public void onError(ServerExceptionInfo errorResponse) {
        hideProgressDialogDelayed();
        // A login-required error starts a step-up with this fragment as ResultHandler, leaving the
        // save button disabled; onResult then reruns saveAccount.
        if (errorResponse.needsToLogin()) {
            getMyAccountActivity().requestStepUp(this, null, errorResponse.expectedResponse, 0);
        } else {
            showServerError(errorResponse);
            saveButton.setEnabled(true);
        }
    }

    @Override
    public void onResult(boolean success, View view, BaseResponse response, int resultCode) {
        // After a successful step-up the whole save, validation included, runs again; on a failed
        // step-up nothing happens here.
        if(success) {
            saveAccount();
        }
    }

    /**
     * Casts the host activity, so it returns null when detached and throws ClassCastException
     * under any other host type.
     */
    public final MyAccountActivity getMyAccountActivity() {
        return (MyAccountActivity) getActivity();
    }
}
