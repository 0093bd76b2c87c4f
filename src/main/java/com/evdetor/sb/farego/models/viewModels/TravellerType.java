/*
 * A traveller category's title and id, and the count chosen for it.
 */
package com.evdetor.sb.farego.models.viewModels;

public class TravellerType {
    public String title;
    public String id;
    public int quantity;
}
