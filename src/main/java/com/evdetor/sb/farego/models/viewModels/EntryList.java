/*
 * Keeps a list of Entry objects built from plain strings, where each string becomes both the id
 * and the title.
 */
package com.evdetor.sb.farego.models.viewModels;

import java.util.ArrayList;
import java.util.List;

public class EntryList {
    public List<Entry> entries;

    public EntryList() {
        this.entries = new ArrayList<>();
    }

    public EntryList(List<String> items) {
        this.entries = new ArrayList<>();

        for (String item : items) {
            this.entries.add(new Entry(item, item));
        }
    }

    /**
     * Delegates to the list, so an index outside 0 to size-1 throws IndexOutOfBoundsException.
     */
    public Entry get(int position) {
        return this.entries.get(position);
    }

    public List<Entry> getEntries() {
        return this.entries;
    }

    /**
     * Replaces the list with a new one, so a list obtained earlier from getEntries still holds the
     * old entries.
     */
    public void setEntries(List<String> items) {
        this.entries = new ArrayList<>();

        for (String item : items) {
            this.entries.add(new Entry(item, item));
        }

    }
}
