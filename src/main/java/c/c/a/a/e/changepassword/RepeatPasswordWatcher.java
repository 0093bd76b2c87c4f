package c.c.a.a.e.changepassword;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * On every edit of the repeated (or the old) password it refreshes the save button.
 */
public class RepeatPasswordWatcher implements TextWatcher {
    public final ChangePasswordFragment fragment;

    public RepeatPasswordWatcher(ChangePasswordFragment fragment) {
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
    }
}
