/*
 * Inclusive from and until bounds of a purchase item's validity, kept as unparsed strings.
 */
package com.evdetor.sb.farego.models.response.purchase;

public class ValidPeriod {
    public String fromInclusive;
    public String untilInclusive;

    public ValidPeriod() {

    }

    public String getFromInclusive() {
        return this.fromInclusive;
    }

    public String getUntilInclusive() {
        return this.untilInclusive;
    }

}
