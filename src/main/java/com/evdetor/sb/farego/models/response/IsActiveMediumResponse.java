/*
 * Response that reports through one boolean whether the medium is active.
 */
package com.evdetor.sb.farego.models.response;

public class IsActiveMediumResponse extends BaseResponse {
    public boolean active;
}
