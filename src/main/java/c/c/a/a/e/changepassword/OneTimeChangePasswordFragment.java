/*
 * Factory for change-password screens. The three values are kept as plain fields rather than a
 * Bundle, and they must be in place before onCreateView and the text watchers read them.
 */
package c.c.a.a.e.changepassword;

import com.evdetor.sb.farego.models.viewModels.OneTimeChangePasswordViewModel;

/**
 * Behaves exactly like ChangePasswordFragment; newInstance sets the mode, view model and listener.
 */
public class OneTimeChangePasswordFragment extends ChangePasswordFragment {

    public static OneTimeChangePasswordFragment newInstance(PasswordChangeMode mode, OneTimeChangePasswordViewModel viewModel, ChangePasswordListener listener) {
        OneTimeChangePasswordFragment fragment = new OneTimeChangePasswordFragment();
        fragment.mode = mode;
        fragment.oneTimeChangePasswordViewModel = viewModel;
        fragment.listener = listener;
        return fragment;
    }
}
