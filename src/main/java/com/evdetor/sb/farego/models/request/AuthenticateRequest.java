/*
 * The login body that ApiClient.authenticate sends, as the gateway test builds it.
 */
package com.evdetor.sb.farego.models.request;

public class AuthenticateRequest {
    public String username;
    public String password;

    public AuthenticateRequest(String username, String password) {
        this.username = username;
        this.password = password;
    }
}
