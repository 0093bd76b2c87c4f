package com.evdetor.sb.farego.models.request;

/**
 * Serialized as a single newEmail key. The token travels in the header.
 */
public class ChangeEmailRequest {

    public String newEmail;
}
