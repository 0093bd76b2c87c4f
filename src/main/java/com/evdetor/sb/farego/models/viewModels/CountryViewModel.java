/*
 * One country's display name and code as public string fields.
 */
package com.evdetor.sb.farego.models.viewModels;

public class CountryViewModel {
    public String COUNTRYNAME;
    public String COUNTRYCODE;

    public CountryViewModel() {
    }
}
