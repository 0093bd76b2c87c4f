/*
 * Links a mode type string to an icon name and a description.
 */
package com.evdetor.sb.farego.models.viewModels;

public class HistoryIconViewModel {
    public String DESCRIPTION;
    public String ICON;
    public String MODE_TYPE;

    public HistoryIconViewModel() {

    }
}
