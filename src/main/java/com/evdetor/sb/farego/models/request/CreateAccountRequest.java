/*
 * Body for the account-creation endpoints. The constructor sets the captcha token, names, three
 * question and answer pairs and credentials. Address fields are added afterwards through
 * addAddressInfo, which stores empty strings as null.
 */
package com.evdetor.sb.farego.models.request;

import com.google.gson.annotations.SerializedName;

public class CreateAccountRequest {

    public String captchaUserToken;
    public String firstName;
    public String middleName;
    public String lastName;
    /**
     * The three id and answer pairs serialize under dotted keys such as "securityAnswerText.2",
     * matching the v2 question-change body.
     */
    @SerializedName("securityQuestionId.1")
    public String securityQuestionId1;
    @SerializedName("securityAnswerText.1")
    public String securityAnswerText1;
    @SerializedName("securityQuestionId.2")
    public String securityQuestionId2;
    @SerializedName("securityAnswerText.2")
    public String securityAnswerText2;
    @SerializedName("securityQuestionId.3")
    public String securityQuestionId3;
    @SerializedName("securityAnswerText.3")
    public String securityAnswerText3;
    public String password;
    public String username;
    public String city;
    public String state;
    public String postalCode;
    public String country;
    public String address;
    public String phoneId;

    /**
     * Arguments run email then password, but the fields are filled as password then username. The
     * email becomes the username, and neither phoneId nor the address fields are set here.
     */
    public CreateAccountRequest(String captcha,
                                String firstName, String middleName, String lastName,
                                String secQuests1, String secAns1,
                                String secQuests2, String secAns2,
                                String secQuests3, String secAns3,
                                String email, String password) {

        this.captchaUserToken = captcha;
        this.firstName = firstName;
        this.middleName = middleName;
        this.lastName = lastName;
        this.securityQuestionId1 = secQuests1;
        this.securityAnswerText1 = secAns1;
        this.securityQuestionId2 = secQuests2;
        this.securityAnswerText2 = secAns2;
        this.securityQuestionId3 = secQuests3;
        this.securityAnswerText3 = secAns3;
        this.password = password;
        this.username = email;

    }

    /**
     * Turns both null and "" into null, so "" becomes null. Whitespace is not trimmed, so " "
     * stays " ". With Gson's default settings, null fields are left out of the JSON.
     */
    private String nullIfEmpty(String field){
        if (field == null) {
            return null;
        }
        if (field.length() == 0) {
            return null;
        }
        return field;
    }

    /**
     * Parameter order differs from field order, with city before address and postal last. Each
     * value passes through nullIfEmpty, so empty form inputs are left out rather than sent as "".
     */
    public void addAddressInfo(String city, String address, String state, String postal, String country) {
        this.city = nullIfEmpty(city);
        this.address = nullIfEmpty(address);
        this.state = nullIfEmpty(state);
        this.postalCode = nullIfEmpty(postal);
        this.country = nullIfEmpty(country);
    }
}
