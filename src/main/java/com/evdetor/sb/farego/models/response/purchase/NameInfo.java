/*
 * Name and description of a sales item; this is a separate class from the passes NameInfo,
 * although the fields are the same.
 */
package com.evdetor.sb.farego.models.response.purchase;

public class NameInfo {
    public String description;
    public String name;

    public NameInfo() {

    }

    public String getDescription() {
        return this.description;
    }

    public String getName() {
        return this.name;
    }

}
