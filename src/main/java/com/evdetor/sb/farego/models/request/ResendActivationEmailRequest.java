/*
 * Body for resendActivationEmail; the username alone identifies the account, with no token.
 */
package com.evdetor.sb.farego.models.request;

public class ResendActivationEmailRequest {

    public String username;
}
