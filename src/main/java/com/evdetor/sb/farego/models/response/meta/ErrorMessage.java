/*
 * Plain holder for an error message and its reference identifier.
 */
package com.evdetor.sb.farego.models.response.meta;

public class ErrorMessage {

    public String message;
    public String referenceId;

    public ErrorMessage() {
    }

}
