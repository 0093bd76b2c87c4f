package c.c.a.a.e.changepassword;

/**
 * Callback target of {@link ChangePasswordFragment}.
 */
public interface ChangePasswordListener {
}
