/*
 * Callback that receives a user name and password, or a cancellation.
 */
package app.auth.recovery;

public interface CredentialsListener {
    void onCredentials(String userName, String password);
    void onCancel();
}
