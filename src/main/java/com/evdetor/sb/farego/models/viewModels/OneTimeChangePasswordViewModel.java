/*
 * Bundles a header text with a user name and the current password. All three are set together in
 * the constructor, and the class has no no-argument constructor.
 */
package com.evdetor.sb.farego.models.viewModels;

public class OneTimeChangePasswordViewModel {
    public String headerText;
    public String userName;
    public String currentPassword;

    public OneTimeChangePasswordViewModel(final String headerText,
                                          final String userName,
                                          final String currentPassword) {

        this.userName = userName;
        this.currentPassword = currentPassword;
        this.headerText = headerText;
    }
}
