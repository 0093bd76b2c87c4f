/*
 * Form data for a new account: a user name, a password, and three pairs of secret questions and
 * answers.
 */
package com.evdetor.sb.farego.models.viewModels;

public class CreateAccount {
    public String userName;
    public String password;

    public String secretQuestion1;
    public String secretQuestion2;
    public String secretQuestion3;

    public String secretAnswer1;
    public String secretAnswer2;
    public String secretAnswer3;
}
