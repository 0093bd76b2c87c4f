/*
 * Body for the v2 security question change, which carries three question and answer pairs.
 */
package com.evdetor.sb.farego.models.request;

import com.google.gson.annotations.SerializedName;

public class ChangeQuestionsV2Request extends BaseRequest{

    @SerializedName("securityQuestionId.1")
    public String securityQuestionId1;

    @SerializedName("securityQuestionId.2")
    public String securityQuestionId2;

    @SerializedName("securityQuestionId.3")
    public String securityQuestionId3;

    @SerializedName("securityAnswerText.1")
    public String securityAnswerText1;

    @SerializedName("securityAnswerText.2")
    public String securityAnswerText2;

    @SerializedName("securityAnswerText.3")
    public String securityAnswerText3;
}
