/*
 * Holds an array of CountryViewModel entries under the field COUNTRIES.
 */
package com.evdetor.sb.farego.models.viewModels;

public class CountryListViewModel {
    public CountryViewModel[] COUNTRIES;

    public CountryListViewModel() {
    }
}
