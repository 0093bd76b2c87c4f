/*
 * One FAQ entry: an id, a title and a resource reference string.
 */
package com.evdetor.sb.farego.models.viewModels;

public class FaqViewModel {
    public String FAQ_ID;
    public String FAQ_TITLE;
    public String FAQ_RESOURCE;

    public FaqViewModel() {
    }
}
