/*
 * Holds an array of HistoryIconViewModel items under the field HISTORY.
 */
package com.evdetor.sb.farego.models.viewModels;

public class HistoryIconListViewModel {
    public HistoryIconViewModel[] HISTORY;

    public HistoryIconListViewModel() {

    }
}
