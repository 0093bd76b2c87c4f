/*
 * One state's display name and code as public string fields.
 */
package com.evdetor.sb.farego.models.viewModels;

public class StateViewModel {
    public String STATENAME;
    public String STATECODE;

    public StateViewModel() {
    }
}
