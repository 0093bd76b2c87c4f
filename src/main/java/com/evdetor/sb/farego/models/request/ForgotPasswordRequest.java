/*
 * Request holding an email and a secret question and answer pair.
 */
package com.evdetor.sb.farego.models.request;

public class ForgotPasswordRequest extends BaseRequest {

    public String email;
    public String secretAnswer;
    public String secretQuestion;

    /**
     * The question comes before the answer in the arguments, while the fields are assigned answer
     * first.
     */
    public ForgotPasswordRequest(String email, String question, String secretAnswer) {
        this.email = email;
        this.secretAnswer = secretAnswer;
        this.secretQuestion = question;
    }
}
