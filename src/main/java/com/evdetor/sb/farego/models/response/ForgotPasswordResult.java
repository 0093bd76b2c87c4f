/*
 * Empty forgot-password result; unlike its siblings it does not extend BaseResponse.
 */
package com.evdetor.sb.farego.models.response;

public class ForgotPasswordResult {
}
