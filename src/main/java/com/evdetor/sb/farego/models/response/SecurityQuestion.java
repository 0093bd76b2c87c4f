/*
 * A security question: an id plus the wording, which toString returns for display.
 */
package com.evdetor.sb.farego.models.response;

public class SecurityQuestion {
    public String id;
    public String text;

    @Override
    public String toString() {
        return text;
    }
}
