/*
 * Account history entries; the array defaults to empty rather than null.
 */
package com.evdetor.sb.farego.models.response;

public class AccountHistoryResponse extends BaseResponse {
    public History[] history = new History[0];
}
