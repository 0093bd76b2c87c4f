/*
 * Body for registerPush.
 */
package com.evdetor.sb.farego.models.request;

public class RegisterPushRequest extends BaseRequest {

    public String registrationId;
    /**
     * Always starts as "ANDROID"; neither constructor nor any method shown here changes it.
     */
    public String operatingSystem = "ANDROID";
    public String phoneId;

    /**
     * Maps token to registrationId and androidId to phoneId; loginToken is left unset.
     */
    public RegisterPushRequest(String token, String androidId) {
        this.registrationId = token;
        this.phoneId = androidId;
    }
}
