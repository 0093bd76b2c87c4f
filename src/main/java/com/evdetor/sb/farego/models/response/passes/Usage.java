/*
 * Usage data for a pass: the period in which it may be used and an amount kept as text.
 */
package com.evdetor.sb.farego.models.response.passes;

public class Usage {
    public ValidPeriod usablePeriod;
    public String usageAmoount;

    public Usage() {

    }

    public ValidPeriod getUsablePeriod() {
        return this.usablePeriod;
    }

    public String getUsageAmoount() {
        return this.usageAmoount;
    }

}
