/*
 * Body for enableAutoReload; both ids are primitive ints and default to 0.
 */
package com.evdetor.sb.farego.models.request;

public class EnableAutoReloadRequest extends BaseRequest {

    public int topUpId;
    public int paymentMethodDetailsId;
}
