/*
 * Plain holder pairing a field name with a validation code and message.
 */
package com.evdetor.sb.farego.models.response.meta;

public class FieldValidation {

    public String code;
    public String field;
    public String message;

    public FieldValidation() {
    }

}
