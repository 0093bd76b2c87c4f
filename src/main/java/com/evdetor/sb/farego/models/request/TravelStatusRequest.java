/*
 * Pairs the inherited loginToken with a deviceId.
 */
package com.evdetor.sb.farego.models.request;

public class TravelStatusRequest extends BaseRequest {

    public String deviceId;

    public TravelStatusRequest() {
    }

    /**
     * Fills the inherited loginToken as well as deviceId.
     */
    public TravelStatusRequest(String token, String androidId) {
        this.loginToken = token;
        this.deviceId = androidId;
    }
}
