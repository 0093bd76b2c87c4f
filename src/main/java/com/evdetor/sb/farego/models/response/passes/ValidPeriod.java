/*
 * Inclusive start and end bounds kept as unparsed strings, so the caller must parse them before
 * comparing.
 */
package com.evdetor.sb.farego.models.response.passes;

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
