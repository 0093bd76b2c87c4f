/*
 * Carries loginToken, a phone id and a subscriber token.
 */
package com.evdetor.sb.farego.models.request;

public class SetActiveMediumRequest extends BaseRequest {

    public String phoneId;
    public String subscriberToken;
}
