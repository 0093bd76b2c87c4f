/*
 * Auto-renew enable response adding nothing to BaseResponse's inherited fields.
 */
package com.evdetor.sb.farego.models.response;

public class EnableAutoRenewResponse extends BaseResponse {
}
