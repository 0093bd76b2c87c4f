/*
 * Holds a phone id and an email address and does not extend BaseRequest.
 */
package com.evdetor.sb.farego.models.request;

public class UnregisterMediumRequest {

    public String phoneId;
    public String emailAddress;
}
