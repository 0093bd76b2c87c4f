/*
 * Plain account profile data with public fields and a list of payment method details. There are no
 * methods, so whatever fills the object sets every field directly.
 */
package com.evdetor.sb.farego.models.response;

import java.util.List;

public class AccountData {

    public String address;
    public String country;
    public String dateOfBirth;
    public String firstName;
    public String gender;
    public String homePhone;
    public String lastName;
    public String maritalStatus;
    public String middleName;
    public String mobilePhone;
    public List<PaymentMethodDetail> paymentMethodDetails;
    public String securityQuestion;
    public String username;
}
