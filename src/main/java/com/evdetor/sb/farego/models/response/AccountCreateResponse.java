/*
 * Response to account creation; it adds no fields to those inherited from BaseResponse.
 */
package com.evdetor.sb.farego.models.response;

public class AccountCreateResponse extends BaseResponse {
}
