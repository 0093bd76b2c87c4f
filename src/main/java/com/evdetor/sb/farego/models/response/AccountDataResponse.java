/*
 * Account details response that turns the stored name and address parts into display strings.
 * getFullName joins the name parts with spaces. getFullAddress builds a multi-line address and
 * looks up the state code and country name through AuthUtils with the given Context. Parts that
 * are null or empty are skipped.
 */
package com.evdetor.sb.farego.models.response;

import app.util.AuthUtils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AccountDataResponse extends BaseResponse {
    public String address;
    public String city;
    public String country;
    public String firstName;
    public String lastName;
    public String middleName;
    /**
     * Holds a single payment method, separate from the list field below.
     */
    public PaymentMethodDetail paymentMethodDetail;
    public List<PaymentMethodDetail> paymentMethodDetails;
    public String postalCode;
    public String securityQuestion;
    public ArrayList<SecurityQuestion> securityQuestions;
    public String state;
    public String username;
    public AutoReloadOptions autoReload;




    /**
     * Joins the first, middle and last names that are present, each followed by a space except the
     * last name. For example, "Ann" and "Lee" give "Ann Lee". With no last name, the result ends
     * in a space.
     */
    public String getFullName() {
        StringBuilder fullName = new StringBuilder();
        if (firstName != null && firstName.length() > 0 ) {
            fullName.append(firstName);
            if (fullName.length() > 0) {
                fullName.append(" ");
            }
        }
        if (middleName != null && middleName.length() > 0 ) {
            fullName.append(middleName);
            if (fullName.length() > 0) {
                fullName.append(" ");
            }
        }
        if (lastName != null && lastName.length() > 0 ) {
            fullName.append(lastName);
        }
        return fullName.toString();
    }

    /**
     * Layout is address, newline, postal code plus two spaces, city plus ", ", state code,
     * newline, country name. For example, "1 Main St", "12345", "Town", a state and a country give
     * "1 Main St\n12345  Town, <code>\n<name>".
     */
    public String getFullAddress(Context appContext) {
        StringBuilder fullAddress = new StringBuilder();
        if (address != null && address.length() > 0 ) {
            fullAddress.append(address);
            if (fullAddress.length() > 0) {
                fullAddress.append("\n");
            }
        }
        if (postalCode != null && postalCode.length() > 0 ) {
            fullAddress.append(postalCode);
            if (fullAddress.length() > 0) {
                fullAddress.append("  ");
            }
        }
        if (city != null && city.length() > 0 ) {
            fullAddress.append(city);
            if (fullAddress.length() > 0) {
                fullAddress.append(", ");
            }
        }
        if (state != null && state.length() > 0 ) {
            // The state value is resolved through AuthUtils and its STATECODE is appended, so the
            // lookup must return an object.
            fullAddress.append(AuthUtils.getState(appContext, state).STATECODE);
            if (fullAddress.length() > 0) {
                fullAddress.append("\n");
            }
        } else {
            // The newline is still added without a state, so the country stays on its own line.
            fullAddress.append("\n");
        }
        if (country != null && country.length() > 0 ) {
            fullAddress.append(AuthUtils.getCountry(appContext, country).COUNTRYNAME);
        }
        return fullAddress.toString();
    }

}
