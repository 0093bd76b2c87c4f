/*
 * Body for changePassword.
 */
package com.evdetor.sb.farego.models.request;

public class ChangePasswordRequest {

    public String oldPassword;
    public String newPassword;
    public Boolean sendEmail;

    /**
     * sendEmail is a Boolean, so null is possible and is stored as passed.
     */
    public ChangePasswordRequest(String oldPassword, String newPassword, Boolean sendEmail) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
        this.sendEmail = sendEmail;
    }
}
