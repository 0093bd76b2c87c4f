/*
 * Carries loginToken plus a deviceId string.
 */
package com.evdetor.sb.farego.models.request;

public class IsActiveMediumRequest extends BaseRequest {

    public String deviceId;
}
