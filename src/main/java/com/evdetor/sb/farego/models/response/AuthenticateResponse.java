/*
 * Authentication response adding one raw string field to the inherited fields.
 */
package com.evdetor.sb.farego.models.response;

public class AuthenticateResponse extends BaseResponse {
    public String rawResponse;
}
