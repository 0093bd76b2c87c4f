/*
 * Carries only the loginToken it inherits from BaseRequest.
 */
package com.evdetor.sb.farego.models.request;

public class AccountHistoryRequest extends BaseRequest {
}
