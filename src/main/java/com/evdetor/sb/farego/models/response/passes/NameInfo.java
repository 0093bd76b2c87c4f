/*
 * Name and description text for a pass product, exposed through public fields and getters.
 */
package com.evdetor.sb.farego.models.response.passes;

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
