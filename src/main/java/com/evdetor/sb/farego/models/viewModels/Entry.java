/*
 * A selectable list entry with an id, a title and an optional drawable resource id.
 */
package com.evdetor.sb.farego.models.viewModels;

public class Entry {
    public String title;
    public String id;
    public int drawableResourceId;

    public Entry() {
    }

    /**
     * Leaves drawableResourceId at 0, and getDrawableResourceId then returns that 0.
     */
    public Entry(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public Entry(String id, String title, int drawableResourceId) {
        this.id = id;
        this.title = title;
        this.drawableResourceId = drawableResourceId;
    }


    public int getDrawableResourceId() {
        return this.drawableResourceId;
    }

    public String getId() {
        return this.id;
    }

    public String getTitle() {
        return this.title;
    }
}
