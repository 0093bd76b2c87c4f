package c.c.a.a.e.changepassword;

/**
 * Adds nothing of its own and behaves exactly like ChangePasswordFragment, so mode must be set the
 * same way.
 */
public class OneTimeChangePasswordFragment extends ChangePasswordFragment {
}
