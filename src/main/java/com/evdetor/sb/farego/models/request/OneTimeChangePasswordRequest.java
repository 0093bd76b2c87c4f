/*
 * Body for mandatoryChangePassword, which is sent without an Authorization header.
 */
package com.evdetor.sb.farego.models.request;

public class OneTimeChangePasswordRequest {

    public String oldPassword;
    public String newPassword;
    public String username;
    public Boolean sendEmail;

    /**
     * username is part of the body because this call has no token header to identify the account;
     * sendEmail may be null.
     */
    public OneTimeChangePasswordRequest(String oldPassword, String newPassword, String username, Boolean sendEmail) {

        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.username = username;
        this.sendEmail = sendEmail;
    }
}
