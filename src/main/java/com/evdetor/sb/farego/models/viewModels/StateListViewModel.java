/*
 * Holds an array of StateViewModel items under the field STATES.
 */
package com.evdetor.sb.farego.models.viewModels;

public class StateListViewModel {
    public StateViewModel[] STATES;

    public StateListViewModel() {
    }
}
