/*
 * Collects a new user's name, optional address and acceptance of the terms, then creates the
 * account after a reCAPTCHA check. onCreate copies the credentials and secret questions passed in
 * the arguments into a CreateAccount model and asks the API for a reCAPTCHA site key, which comes
 * back through onSuccess. The create button validates the form in a fixed order and, once the key
 * is known, starts a SafetyNet reCAPTCHA task. That task's success listener reads this fragment's
 * public fields to build and send the request. The server's reply comes back to onSuccess or
 * onError here, and the state picker reports its choice through onItemClick.
 */
package app.auth.recovery;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.base.BaseFragment;
import app.ui.adapters.ItemClickListener;
import app.api.ResponseCallback;
import app.account.history.StateLookupFragment;
import app.prefs.AppConfig;

import com.evdetor.sb.farego.models.response.AccountCreateResponse;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.SiteKeyResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.evdetor.sb.farego.models.viewModels.CountryViewModel;
import com.evdetor.sb.farego.models.viewModels.CreateAccount;
import com.evdetor.sb.farego.models.viewModels.StateViewModel;
import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.sb.nfta.prod.R;

import java.util.regex.Pattern;

import app.util.AuthUtils;
import app.prefs.LocalSettings;

/**
 * The creation of a new account starts here, where a personal info should be entered
 */
public class CreateAccountFragment extends BaseFragment implements View.OnClickListener, ResponseCallback, ItemClickListener {

    /**
     * The fields are public so that CreateAccountSuccessListener can read the typed values when it
     * builds the request.
     */
    public EditText firstNameEdit;
    public EditText middleNameEdit;
    public EditText lastNameEdit;
    public TextView tosText;
    public CheckBox tosCheckBox;
    /**
     * Holds the user name, password and three secret question and answer pairs from the arguments;
     * after creation its user name is also stored as the email address.
     */
    public CreateAccount createAccount;
    public EditText addressEdit;
    public EditText zipEdit;
    public Button countryButton;
    public EditText cityEdit;
    public Button stateButton;
    /**
     * Both models start null and are filled only when address fields are mandatory or a state is
     * picked; the request sends a null code for whichever one is still null.
     */
    public StateViewModel stateModel;
    public CountryViewModel countryModel;
    /**
     * Kept so that onItemClick can read the state the picker selected.
     */
    public StateLookupFragment stateSelector;
    /**
     * Null until the site key response arrives; while it is null the create button still validates
     * but never starts reCAPTCHA.
     */
    public String siteKey;
    /**
     * Set by the success listener to the token it sends with the request.
     */
    public String captchaToken;

    @SuppressWarnings("unused")
    public CreateAccountFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments() must return a bundle, otherwise the first getString call throws; a
        // missing key just leaves that field null.
        createAccount = new CreateAccount();
        createAccount.userName = getArguments().getString("ARG_USER_NAME");
        createAccount.password = getArguments().getString("ARG_WACHTWOORD");
        createAccount.secretQuestion1 = getArguments().getString("ARG_SECRET_QUESTION_1");
        createAccount.secretQuestion2 = getArguments().getString("ARG_SECRET_QUESTION_2");
        createAccount.secretQuestion3 = getArguments().getString("ARG_SECRET_QUESTION_3");
        createAccount.secretAnswer1 = getArguments().getString("ARG_SECRET_ANSWER_1");
        createAccount.secretAnswer2 = getArguments().getString("ARG_SECRET_ANSWER_2");
        createAccount.secretAnswer3 = getArguments().getString("ARG_SECRET_ANSWER_3");

        // The reply arrives asynchronously in onSuccess, which stores the key in siteKey.
        getApiService().getSiteKey(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_info, container, false);

        firstNameEdit = view.findViewById(R.id.personal_info_first_name);
        middleNameEdit = view.findViewById(R.id.personal_info_middle_name_edit);
        lastNameEdit = view.findViewById(R.id.personal_info_last_name_edit);
        tosCheckBox = view.findViewById(R.id.personal_info_accept_tos_toggle);
        tosText = view.findViewById(R.id.personal_info_accept_tos_text);
        // Lets links embedded in the terms text be tapped.
        tosText.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops this fragment off the back stack instead of finishing the activity, so
                // whatever was below it shows again.
                getFragmentManager().popBackStack();
            }
        });

        view.findViewById(R.id.personal_info_create_account_button).setOnClickListener(this);
        countryButton = view.findViewById(R.id.address_button_select_country);
        stateButton = view.findViewById(R.id.address_button_select_state);
        view.findViewById(R.id.address_button_select_state).setOnClickListener(this);

        // Preselects the configured default country and the first listed state only when address
        // fields are mandatory; otherwise both models stay null until the user picks a state.
        if (AppConfig.instance.addressFieldsMandatory) {
            countryModel = AuthUtils.getCountry(this.getActivity(), AppConfig.instance.defaultCountryCode);
            countryButton.setText(countryModel.COUNTRYNAME);
            stateModel = AuthUtils.getStateList(getActivity()).STATES[0];
            // Looks up the first listed state again by its code; a null result leaves the
            // placeholder text, shown in gray.
            stateModel = AuthUtils.getState(getActivity(), stateModel.STATECODE);
            stateButton.setText(stateModel == null ? getString(R.string.state_place_holder) : stateModel.STATENAME);
            stateButton.setTextColor(getResources().getColor(stateModel == null ?
                    R.color.colorAcatoGray :  R.color.colorTextSelectorWithContent));
        }

        view.findViewById(R.id.address_layout_address).setVisibility(AppConfig.instance.showAddressFields ? View.VISIBLE : View.GONE);

        // Red required markers show only when the address block is both visible and mandatory; for
        // example, showAddressFields true with addressFieldsMandatory false hides all four
        // markers.
        boolean mandatory = AppConfig.instance.showAddressFields &&
                AppConfig.instance.addressFieldsMandatory;

        view.findViewById(R.id.address_red_mark_address).setVisibility(mandatory ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.address_red_mark_zip).setVisibility(mandatory ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.address_red_mark_city).setVisibility(mandatory ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.address_red_mark_country).setVisibility(mandatory ? View.VISIBLE : View.GONE);

        EditText editAccountFirstName = view.findViewById(R.id.edit_account_edit_first_name);
        EditText editAccountMiddleName = view.findViewById(R.id.edit_account_edit_middle_name);
        EditText editAccountLastName = view.findViewById(R.id.edit_account_edit_last_name);

        addressEdit = view.findViewById(R.id.address_edit_address);
        zipEdit = view.findViewById(R.id.address_edit_zip);
        cityEdit = view.findViewById(R.id.address_edit_city);
        EditText stateEdit = view.findViewById(R.id.address_edit_state);

        addressEdit.setHint(R.string.edit_account_address);
        cityEdit.setHint(R.string.edit_account_city);
        zipEdit.setHint(R.string.edit_account_zip);

        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.personal_info_create_account_button) {
            boolean proceed = false;

            // The checks run in order and stop at the first failure: last name, first name,
            // address, zip code, then the terms checkbox. Only one of them can report per tap.
            if(lastNameEdit.getText().length() <= AppConfig.instance.minLastNameLength) {
                showToast(getString(R.string.personal_info_invalid_last_name));
            }

            else if (firstNameEdit.length() < AppConfig.instance.minFirstNameLength) {
                showToast(getString(R.string.personal_info_invalid_first_name));
            }

            else if (!AuthUtils.validateAddress(getActivity(), getView(), countryModel, stateModel)) {
                
            }

            else{
                String zipCodeInput = zipEdit.getText().toString();
                // find() accepts the input if any part of it matches, so a pattern without start
                // and end anchors also accepts longer text that contains a valid code.
                Boolean zipCodeRes = Pattern.compile(getString(R.string.zip_code_reg_ex)).matcher(zipCodeInput).find();
                if (!zipCodeRes) {
                    showToast(getString(R.string.zip_code_invalid));
                }

                else {
                    // Check if tos checkbox has been toggled
                    if (!tosCheckBox.isChecked()) {
                        showToast(getString(R.string.personal_info_tos_must_be_accepted));
                    }
                    else {
                        proceed = true;
                    }

                }
            }

            // Needs both a valid form and a fetched site key; the token goes to
            // CreateAccountSuccessListener and any failure goes to RecaptchaFailureListener.
            if (proceed && siteKey != null) {
                final Task<SafetyNetApi.RecaptchaTokenResponse> task = SafetyNet.getClient(getHostActivity())
                    .verifyWithRecaptcha(siteKey);

                OnSuccessListener successListener = new CreateAccountSuccessListener(this);

                task.addOnSuccessListener(successListener);

                OnFailureListener onFailureListener = new RecaptchaFailureListener(this);

                task.addOnFailureListener(onFailureListener);
            }
        }

        // Opens the state picker in the onboarding container with this fragment as its item
        // listener; the picker is kept in stateSelector so that onItemClick can read its
        // selection.
        if (view.getId() == R.id.address_button_select_state || view.getId() == R.id.address_image_button_select_state) {
            StateLookupFragment fragment = new StateLookupFragment();
            fragment.itemSelectListener = this;

            stateSelector = fragment;

            getHostActivity().getNavigator().addFragment(
                R.id.onboarding_fragment_container,
                stateSelector,
                true
            );
        }
    }

    @Override
    public <T extends BaseResponse> void onSuccess(T response) {
        // The site key request and account creation both report here, so each branch checks the
        // response type; the progress dialog is hidden in either case.
        hideProgressDialog();

        if (response instanceof SiteKeyResponse) {
            siteKey = ((SiteKeyResponse) response).siteKey;
        }

        // After creation the new user name is saved as the stored email address, which the logon
        // screen prefills, and the stored login token is overwritten before the confirmation
        // screen is shown.
        if (response instanceof AccountCreateResponse) {
            // Load local settings
            LocalSettings.getInstance().load(getActivity());
            LocalSettings.getInstance().emailAddress = createAccount.userName;
            LocalSettings.getInstance().loginToken = "";
            LocalSettings.getInstance().save(getActivity());

            showSessionDialog();

            ConfirmationFragment fragment = ConfirmationFragment.newInstance(3);

            // Replaces this fragment in the onboarding container with the confirmation screen
            // instead of adding on top of it.
            getHostActivity().getNavigator().replaceFragment(
                R.id.onboarding_fragment_container,
                fragment
            );
        }
    }

    @Override
    public void onError(ServerExceptionInfo error) {
        // Uses the delayed hide, unlike onSuccess, then shows the server's error.
        hideProgressDialogDelayed();
        showServerError(error);
    }

    @Override
    public void onItemClick(View view, int position, int id) {
        // Called when the state picker reports a choice; copies its selected state, then refreshes
        // the text and color of both buttons from the current models.
        if (stateSelector != null) {
            stateModel = stateSelector.selectedState;
        }

        // countryModel is not changed here, so the country button only reflects the default set in
        // onCreateView; without a default it just turns gray.
        if (countryModel != null) {
            countryButton.setText(countryModel.COUNTRYNAME);
            countryButton.setTextColor(getResources().getColor(R.color.colorAcatoBlueDark));
        }

        else {
            countryButton.setTextColor(getResources().getColor(R.color.colorAcatoGray));
        }

        // A null state keeps the previous button text but turns it gray.
        if (stateModel != null) {
            stateButton.setText(stateModel.STATENAME);
            stateButton.setTextColor(getResources().getColor(R.color.colorTextSelectorWithContent));
        }

        else {
            stateButton.setTextColor(getResources().getColor(R.color.colorAcatoGray));
        }
    }
}
