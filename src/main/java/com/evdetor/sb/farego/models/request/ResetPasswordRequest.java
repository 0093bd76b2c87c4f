/*
 * Body for resetPassword, sent without a token.
 */
package com.evdetor.sb.farego.models.request;

public class ResetPasswordRequest {

    public String username;
    public String securityAnswer;
    public String securityQuestion;

    /**
     * The arguments take the question before the answer, and each is assigned to its matching
     * field.
     */
    public ResetPasswordRequest(String username, String question, String answer) {
        this.username = username;
        this.securityAnswer = answer;
        this.securityQuestion = question;
    }
}
