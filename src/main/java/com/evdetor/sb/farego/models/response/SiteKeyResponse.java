/*
 * Response carrying a single site key string besides the inherited fields.
 */
package com.evdetor.sb.farego.models.response;

public class SiteKeyResponse extends BaseResponse {
    public String siteKey;
}
