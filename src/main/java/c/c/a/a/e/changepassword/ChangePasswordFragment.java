/*
 * Lets a user set a new password, typed twice, in one of two modes. In one mode the current
 * password must be typed; in the other that field is hidden and its value comes from the view
 * model. NewPasswordWatcher keeps the save button and the passwordStrong flag current while the
 * new password is typed. onClick checks the entries and sends either a change request or a
 * one-time change request, and onSuccess or onError handle the reply on this fragment. After a
 * one-time change, the new password goes to the LogonFragment listener, or HomeActivity is opened.
 */
package c.c.a.a.e.changepassword;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.api.ResponseCallback;
import app.auth.recovery.LogonFragment;
import app.prefs.LocalSettings;
import app.ui.base.BaseFragment;
import c.c.a.a.dialog.MessageDialog;

import com.evdetor.sb.farego.activities.HomeActivity;
import com.evdetor.sb.farego.models.request.ChangePasswordRequest;
import com.evdetor.sb.farego.models.request.OneTimeChangePasswordRequest;
import com.evdetor.sb.farego.models.response.BaseResponse;
import com.evdetor.sb.farego.models.response.ChangePasswordResult;
import com.evdetor.sb.farego.models.response.OneTimeChangePasswordResult;
import com.evdetor.sb.farego.models.response.meta.ServerExceptionInfo;
import com.evdetor.sb.farego.models.viewModels.OneTimeChangePasswordViewModel;
import com.sb.nfta.prod.R;

public class ChangePasswordFragment extends BaseFragment implements View.OnClickListener, ResponseCallback {

    /**
     * InitiatedByUser asks for the old password and sends a ChangePasswordRequest. MustChange
     * hides the old-password field and sends a OneTimeChangePasswordRequest.
     */
    public enum PasswordChangeMode {
        InitiatedByUser,
        MustChange
    }

    /**
     * onSuccess and onError cast this to LogonFragment, so any other ChangePasswordListener would
     * throw ClassCastException there.
     */
    public ChangePasswordListener listener;

    public TextView headerText;

    public EditText oldPasswordEdit;

    public EditText newPasswordEdit;

    public EditText repeatPasswordEdit;

    public TextView userNameText;

    public Button saveButton;

    /**
     * Supplies the user name that is shown and the prefilled old password. onCreateView builds a
     * default from the stored email address when none was given.
     */
    public OneTimeChangePasswordViewModel oneTimeChangePasswordViewModel;
    /**
     * Must be set before any text change, because updateSaveButton switches on it and a null enum
     * there throws NullPointerException.
     */
    public PasswordChangeMode mode;
    public String title;

    /**
     * Set by NewPasswordWatcher from the last edit of the new-password field. It stays false until
     * that field is edited, so onClick refuses to save until then.
     */
    public boolean passwordStrong = false;

    /**
     * Enables saving only when the new and repeat fields each have at least 8 characters, and in
     * InitiatedByUser mode the old password too. Example: new and repeat of 8 characters with an
     * old password of 7 stays disabled in InitiatedByUser but is enabled in MustChange.
     */
    public static void updateSaveButton(final ChangePasswordFragment fragment) {
        switch (fragment.mode) {
            case InitiatedByUser:
                fragment.saveButton.setEnabled(
                        fragment.hasMinLengthPasswords() && fragment.oldPasswordEdit.getText().length() >= 8);
                break;
            case MustChange:
                fragment.saveButton.setEnabled(fragment.hasMinLengthPasswords());
                break;
        }

    }

    @Override
    public <T extends BaseResponse> void onSuccess(T response) {
        if (getActivity() == null) { // fragment no longer added to activity
            return;
        }
        hideProgressDialogDelayed();
        // Both result types show a success toast and the session dialog. A normal change then pops
        // this screen off the back stack.
        if (response instanceof ChangePasswordResult) {
            showToast(getString(R.string.change_password_success));
            showSessionDialog();
            getFragmentManager().popBackStack();
        }

        if (response instanceof OneTimeChangePasswordResult) {
            showToast(getString(R.string.change_password_success));
            showSessionDialog();
            // Puts the new password into the LogonFragment listener and starts a logon, whose
            // success opens HomeActivity with the new session (opening it first sent Home's calls
            // without one). Without a listener it opens HomeActivity and finishes this activity.
            if (listener != null && oneTimeChangePasswordViewModel != null) {
                String password = newPasswordEdit.getText().toString();
                LogonFragment logonFragment = (LogonFragment) listener;
                logonFragment.passwordEdit.setText(password);
                logonFragment.attemptLogon();
            } else {
                startActivity(new Intent(getActivity(), HomeActivity.class));
                getActivity().finish();
            }
        }

        // Reached for every reply that gets past the activity check, whatever its type.
        saveButton.setEnabled(true);    // re-enable the save button
    }

    @Override
    public void onError(ServerExceptionInfo serverExceptionInfo) {
        // Closes the progress dialog that onClick opened before the error is shown.
        hideProgressDialogDelayed();
        // Code "0010" is rewritten in place to "0011" before showServerError, so the message for
        // 0011 is shown instead. The code must be non-null, or equals throws.
        if (serverExceptionInfo.response.code.equals("0010")) {
            serverExceptionInfo.response.code = "0011";
        }
        showServerError(serverExceptionInfo);

        if (listener != null) {
            LogonFragment logonFragment = (LogonFragment) listener;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);

        this.headerText = rootView.findViewById(R.id.change_password_header_text);
        this.oldPasswordEdit = rootView.findViewById(R.id.change_password_old);
        this.newPasswordEdit = rootView.findViewById(R.id.change_password_new);
        this.repeatPasswordEdit = rootView.findViewById(R.id.change_password_repeat);
        this.userNameText = rootView.findViewById(R.id.change_password_user_name);

        this.saveButton = rootView.findViewById(R.id.change_password_save_button);
        this.saveButton.setOnClickListener(this);
        this.saveButton.setEnabled(false);      // initially, we have no valid data

        // Read only for the default view model below.
        String emailAddress = LocalSettings.getInstance().emailAddress;

        // A supplied view model is kept. Otherwise a default is built from the stored email
        // address and two empty strings, so the lines below and onClick can read it.
        if (this.oneTimeChangePasswordViewModel == null) {
            this.oneTimeChangePasswordViewModel = new OneTimeChangePasswordViewModel("", emailAddress, "");
        }

        // configure the password entry fields
        this.newPasswordEdit.addTextChangedListener(new NewPasswordWatcher(this));
        this.repeatPasswordEdit.addTextChangedListener(new RepeatPasswordWatcher(this));
        this.oldPasswordEdit.addTextChangedListener(new RepeatPasswordWatcher(this));

        rootView.findViewById(R.id.back_button).setOnClickListener(new BackClickListener(this));


        // MustChange hides the old-password field and its mandatory sign, and sets its own header.
        if (mode == PasswordChangeMode.MustChange) {
            rootView.findViewById(R.id.change_password_old).setVisibility(View.GONE);
            rootView.findViewById(R.id.change_password_old_mandatory_sign).setVisibility(View.GONE);
            this.headerText.setText(getString(R.string.must_change_password));
        }
        // Checked after the mode header, so a given title wins over the MustChange text.
        if (title != null) {
            this.headerText.setText(title);
        }

        if (this.oneTimeChangePasswordViewModel != null) {
            this.userNameText.setText(this.oneTimeChangePasswordViewModel.userName);
            this.userNameText.setVisibility(View.VISIBLE);
            // Prefills the old password, so in MustChange, where the field is hidden, the request
            // still carries the view model's current password.
            this.oldPasswordEdit.setText(this.oneTimeChangePasswordViewModel.currentPassword);
        } else {
            this.userNameText.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Both the new and repeat fields need at least 8 characters. Whether they match is checked
     * separately in onClick.
     */
    public final boolean hasMinLengthPasswords() {
        return newPasswordEdit.getText().length() >= 8 && repeatPasswordEdit.getText().length() >= 8;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.change_password_save_button:
                // Checks run in order, and the first failure shows its message and leaves the
                // switch: old password present (InitiatedByUser only), new password present,
                // strength flag, then new equals repeat.
                if (this.mode == PasswordChangeMode.InitiatedByUser
                        && oldPasswordEdit.getText().toString().length() < 1) {
                    showToast(getString(R.string.change_password_missing_old));
                    break;
                }

                if (newPasswordEdit.getText().toString().length() < 1) {
                    showToast(getString(R.string.change_password_missing_new));
                    break;
                }

                if (!this.passwordStrong) {
                    // Same weak-password dialog as in RegisterFragment. BadTokenException from an
                    // invalid window is caught, so the click just ends.
                    Dialog dialog = new MessageDialog(getActivity(), getString(R.string.register_invalid_password), getString(R.string.alert_title_notification), "toWeakPasswordInformation", false, null);
                    try {
                        dialog.show();
                    } catch (WindowManager.BadTokenException e) {
                    }
                    break;
                }

                // newPasswordEdit and repeatPasswordEdit vulden controlleren op overeenkomst
                if (newPasswordEdit.getText().toString().equals(repeatPasswordEdit.getText().toString())) {

                    String oldPassword = oldPasswordEdit.getText().toString();
                    String newPassword = newPasswordEdit.getText().toString();

                    // The progress dialog opened here is closed in onSuccess or onError, whichever
                    // receives the reply.
                    if (this.mode == PasswordChangeMode.InitiatedByUser) {
                        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest(oldPassword, newPassword, Boolean.TRUE);

                        showProgressDialog(getActivity(), getString(R.string.change_password_progress));
                        getApiService().changePassword(this, changePasswordRequest);
                    } else if (this.mode == PasswordChangeMode.MustChange) {
                        // The user name comes from the view model, not from an on-screen field.
                        OneTimeChangePasswordRequest oneTimeChangePasswordRequest = new OneTimeChangePasswordRequest(oldPassword,
                                newPassword, oneTimeChangePasswordViewModel.userName, Boolean.TRUE);

                        showProgressDialog(getActivity(), getString(R.string.change_password_progress));
                        getApiService().oneTimeChangePassword(this, oneTimeChangePasswordRequest);
                    }
                } else {
                    showToast(getString(R.string.change_password_new_and_confirm_mismatch));

                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
