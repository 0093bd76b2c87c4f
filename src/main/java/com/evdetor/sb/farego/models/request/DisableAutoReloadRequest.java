/*
 * Carries nothing beyond the loginToken it inherits.
 */
package com.evdetor.sb.farego.models.request;

public class DisableAutoReloadRequest extends BaseRequest {

}
