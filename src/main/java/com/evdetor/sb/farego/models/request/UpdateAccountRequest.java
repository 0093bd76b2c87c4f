/*
 * An account edit request: names and username, plus an optional address block.
 */
package com.evdetor.sb.farego.models.request;

public class UpdateAccountRequest {
    public String firstName;
    public String middleName;
    public String lastName;
    public String username;
    public String address;
    public String postalCode;
    public String city;
    public String state;
    public String country;

    /**
     * Fills all five address fields together; a request that never calls this keeps them null.
     */
    public void addAddress(String address, String postalCode, String city, String state, String country) {
        this.address = address;
        this.postalCode = postalCode;
        this.city = city;
        this.state = state;
        this.country = country;
    }
}
