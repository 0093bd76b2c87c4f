/*
 * Handles the change-password back button: it calls the fragment's showSessionDialog, then pops
 * the fragment manager's back stack to leave the screen.
 */
package c.c.a.a.e.changepassword;

import android.view.View;

import app.auth.recovery.LogonFragment;

public class BackClickListener implements View.OnClickListener {
    public final ChangePasswordFragment fragment;

    public BackClickListener(ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.showSessionDialog();
        if (fragment.listener != null) {
            LogonFragment logonFragment = (LogonFragment) fragment.listener;
        }
        fragment.getFragmentManager().popBackStack();
    }
}
