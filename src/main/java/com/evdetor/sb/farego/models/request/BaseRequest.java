/*
 * Base holding the login token that every subclass inherits.
 */
package com.evdetor.sb.farego.models.request;

public class BaseRequest {

    public String loginToken;
}
