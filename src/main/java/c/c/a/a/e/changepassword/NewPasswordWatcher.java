/*
 * Reacts to each edit of the new-password field. It refreshes the save button from the field
 * lengths, stores in the fragment's passwordStrong flag whether the text is strong, and reports
 * strength level 3 or 1 from that flag.
 */
package c.c.a.a.e.changepassword;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AuthUtils;

public class NewPasswordWatcher implements TextWatcher {
    public final ChangePasswordFragment fragment;

    public NewPasswordWatcher(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        ChangePasswordFragment.updateSaveButton(this.fragment);
        fragment.passwordStrong = AuthUtils.isPasswordStrong(editable.toString());
        AuthUtils.updatePasswordStrength(this.fragment.getActivity(),  fragment.passwordStrong ? 3 : 1);
    }
}
