/*
 * Holds a oneTime flag that defaults to false.
 */
package com.evdetor.sb.farego.models.request;

public class GetPaymentMethodURLRequest extends BaseRequest {

    public boolean oneTime;

}
