/*
 * Signs an existing user in with email and password and routes the server's reply. onCreateView
 * prefills the email last saved in local settings and wires the links to other onboarding steps.
 * The logon button validates the input and sends an authenticate request with this fragment as the
 * callback. onSuccess moves to the home screen. onError either opens a mandatory password change,
 * shows a message, or replaces the screen with a confirmation. Both a successful authentication
 * and any error store the typed email, so it is prefilled the next time.
 */
package app.auth.recovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.ui.base.BaseFragment;
import app.ui.base.KeyboardVisibilityListener;
import app.api.ResponseCallback;
import app.prefs.ErrorMessages;
import app.prefs.LocalSettings;
import c.c.a.a.e.changepassword.ChangePasswordFragment;
import c.c.a.a.e.changepassword.ChangePasswordListener;
import c.c.a.a.e.changepassword.OneTimeChangePasswordFragment;

import com.evdetor.sb.farego.activities.HomeActivity;
import com.evdetor.sb.farego.activities.OnboardingActivity;
import com.evdetor.sb.farego.models.request.AuthenticateRequest;
import com.evdetor.sb.farego.models.response.AuthenticateResponse;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.GetSeedResponse;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.evdetor.sb.farego.models.viewModels.OneTimeChangePasswordViewModel;
import com.sb.nfta.prod.R;

import app.util.AuthUtils;

/**
 * The purpose of this view is to allow the user to logon with an existing account
 */
public class LogonFragment extends BaseFragment
        implements View.OnClickListener, ResponseCallback, ChangePasswordListener {

    /**
     * Bound in onCreateView and read by attemptLogon and by both response handlers.
     */
    public EditText emailEdit;
    public EditText passwordEdit;

    @SuppressWarnings("unused")
    public LogonFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logon, container, false);

        emailEdit = view.findViewById(R.id.logon_email_edit);
        passwordEdit = view.findViewById(R.id.logon_password_edit);
        view.findViewById(R.id.logon_logon_button).setOnClickListener(this);
        view.findViewById(R.id.logon_forgot_password).setOnClickListener(this);
        TextView signUpInfo = view.findViewById(R.id.logon_signup_info);

        // The host activity must be an OnboardingActivity, otherwise this cast throws when the
        // link is tapped.
        view.findViewById(R.id.logon_signup_link).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnboardingActivity) getActivity()).showStep(0);
            }
        });

        view.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back finishes the whole activity rather than popping a fragment.
                getActivity().finish();
            }
        });

        view.findViewById(R.id.logon_forgot_password_alt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((OnboardingActivity) getActivity()).showStep(3);
            }
        });


        // Prefill email if existing one has been entered
        LocalSettings.getInstance().load(getActivity());

        // Prefilled from the email saved after the last logon attempt or account creation; the
        // value may be null.
        emailEdit.setText(LocalSettings.getInstance().emailAddress);

        // Focus moves to the password field only for a stored email longer than three characters,
        // so four or more; a null or shorter value leaves focus as laid out.
        if (LocalSettings.getInstance().emailAddress != null &&
                LocalSettings.getInstance().emailAddress.length() > 3)
        {
            passwordEdit.requestFocus();
        }

        // Makes this fragment receive onKeyboardShown and onKeyboardHidden as the layout changes.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, view));

        return view;
    }

    @Override
    public void onKeyboardHidden() {
        if (getActivity() == null) {
            return;
        }

        View view = getView();

        if (view == null) {
            return;
        }
    }

    @Override
    public void onKeyboardShown() {
        if (getActivity() == null) {
            return;
        }

        View view = getView();

        if (view == null) {
            return;
        }
    }

    @Override
    public <T extends BaseResponse> void onSuccess(T response) {
        // The response can arrive after the fragment has left its activity; it is then dropped
        // without touching the dialog or the settings.
        if (getActivity() == null) {
            return;
        }

        hideProgressDialog();

        // A successful logon saves the typed email and replaces this activity with the home
        // screen.
        if (response instanceof AuthenticateResponse) {
            // Load local settings
            LocalSettings.getInstance().load(getActivity());
            LocalSettings.getInstance().emailAddress = emailEdit.getText().toString();
            LocalSettings.getInstance().save(getActivity());

            startActivity(new Intent(getActivity(), HomeActivity.class));
            getActivity().finish();
        }

        // A seed response is saved and also opens the home screen, but this activity keeps
        // running.
        if (response instanceof GetSeedResponse) {
            GetSeedResponse seedResponse = (GetSeedResponse) response;
            LocalSettings.getInstance().saveSeed(getActivity(), seedResponse);
            startActivity(new Intent(getActivity(), HomeActivity.class));
        }
    }

    @Override
    public void onError(ServerExceptionInfo error) {
        // The typed email is saved before any branching, so whatever the error, it is prefilled on
        // the next visit.
        hideProgressDialogDelayed();
        LocalSettings.getInstance().load(getActivity());
        LocalSettings.getInstance().emailAddress = emailEdit.getText().toString();
        LocalSettings.getInstance().save(getActivity());

        // Opens the one-time change password screen with the typed credentials, passing this
        // fragment as its ChangePasswordListener.
        if (error.mustChangePassword()) // Must change password is required
        {
            OneTimeChangePasswordViewModel changePasswordViewModel = new OneTimeChangePasswordViewModel(
                    getString(R.string.must_change_password),
                    emailEdit.getText().toString(),
                    passwordEdit.getText().toString()
            );

            ((OnboardingActivity)getActivity()).getNavigator()
                .addFragment(
                        R.id.onboarding_fragment_container,
                        OneTimeChangePasswordFragment.newInstance(ChangePasswordFragment.PasswordChangeMode.MustChange, changePasswordViewModel, this),
                        true
                );
        } else if (error.travelEntityNotAdult()) {
            // Shows a message built from the error itself.
            showToast(ErrorMessages.buildErrorMessage(getHostActivity(), error));
        } else {
            // When showServerError returns false, a generic status message is shown. Only when it
            // returns true is the response code compared without regard to case, and a match
            // replaces this screen with a confirmation.
            if (!showServerError(error)) {
                showToast(getString(R.string.statuscode_0001));
                if (error.raw != null && error.raw.length() > 0) {
                    LogonFragment.class.toString();
                }
            }

            else if (error.response.code.equalsIgnoreCase("0014")) {
                ConfirmationFragment fragment = ConfirmationFragment.newInstance(2);

                getHostActivity().getNavigator().replaceFragment(
                    R.id.onboarding_fragment_container,
                    fragment
                );
            }
        }
    }

    public final void attemptLogon() {
        // Nothing is sent unless validateCredentials accepts both values; after sending, the
        // progress dialog stays up until a callback hides it.
        if (AuthUtils.validateCredentials(getActivity(), emailEdit.getText().toString(), passwordEdit.getText().toString())) {
            // do a logon
            AuthenticateRequest request = new AuthenticateRequest(emailEdit.getText().toString(), passwordEdit.getText().toString());
            showProgressDialog(getActivity(), getString(R.string.logon_progress));
            getApiService().authenticate(this, request);
        }
    }

    @Override
    public void onClick(View view) {
        // The session dialog is shown on every click, before checking which view was tapped.
        showSessionDialog();

        if (view.getId() == R.id.logon_logon_button) {
            attemptLogon();
        }

        // Goes to the same step as the alternative forgot-password link.
        if (view.getId() == R.id.logon_forgot_password) {
            ((OnboardingActivity) getActivity()).showStep(3);
        }

    }


}
