/*
 * Shows live password strength for RegisterFragment: after each edit, the whole text is checked
 * with AuthUtils.isPasswordStrong, and strength level 3 is reported when it is strong, level 1
 * otherwise.
 */
package app.auth.recovery;

import android.text.Editable;
import android.text.TextWatcher;

import app.util.AuthUtils;

public class PasswordStrengthWatcher implements TextWatcher {
    public final RegisterFragment fragment;

    public PasswordStrengthWatcher(RegisterFragment fragment) {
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
        AuthUtils.updatePasswordStrength(this.fragment.getActivity(),  AuthUtils.isPasswordStrong(editable.toString()) ? 3 : 1);
    }
}
