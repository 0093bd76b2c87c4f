/*
 * Variable top-up range: id, name, and nullable min, max and rounding values.
 */
package com.evdetor.sb.farego.models.response;

public class VariableTopUpAmounts {
    public Integer id;
    public String name;
    public Integer min;
    public Integer max;
    public Integer rounding;
}
