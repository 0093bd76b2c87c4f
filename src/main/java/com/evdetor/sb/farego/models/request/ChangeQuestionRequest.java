/*
 * Single-question body for the v1 security question change.
 */
package com.evdetor.sb.farego.models.request;

public class ChangeQuestionRequest {

    public String securityAnswer;
    public String securityQuestion;
    public String securityQuestionId;
}
