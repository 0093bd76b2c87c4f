package com.evdetor.sb.farego.models.response;

import com.evdetor.sb.farego.models.response.meta.FieldValidation;

/**
 * Fields every gateway answer carries. A code of "0000" (or none) means success; loginToken is
 * filled from the Authorization header of a successful answer.
 */
public class BaseResponse {
    public String code;
    public String message;
    public String loginToken;
    public FieldValidation[] validations;

    public BaseResponse() {
    }

    public BaseResponse(String code) {
        this.code = code;
    }

    public boolean hasIssues() {
        return (validations != null && validations.length > 0)
                || (code != null && !code.isEmpty() && !code.equals("0000"));
    }
}
