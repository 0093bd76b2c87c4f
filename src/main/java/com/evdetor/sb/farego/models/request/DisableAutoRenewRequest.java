/*
 * Body for disableAutoRenew; it does not extend BaseRequest, and expiryTime is stored as given.
 */
package com.evdetor.sb.farego.models.request;

public class DisableAutoRenewRequest {

    public int productInstanceId;
    public String expiryTime;

    public DisableAutoRenewRequest(int productInstanceId, String expiryTime) {

        this.productInstanceId = productInstanceId;
        this.expiryTime = expiryTime;
    }
}
