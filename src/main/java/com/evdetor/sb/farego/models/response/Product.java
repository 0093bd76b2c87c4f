/*
 * Product entry with a name and a nullable integer value, listed in history extras.
 */
package com.evdetor.sb.farego.models.response;

public class Product {
    public String name;
    public Integer value;
}
