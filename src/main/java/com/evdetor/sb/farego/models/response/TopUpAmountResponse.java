/*
 * Parent of the top-up amount responses; it adds nothing to BaseResponse.
 */
package com.evdetor.sb.farego.models.response;

public class TopUpAmountResponse extends BaseResponse {

}
