/*
 * Purchase and termination times as strings, plus the valid period of a pass; terminatedAt and
 * validPeriod may be null.
 */
package com.evdetor.sb.farego.models.response.passes;

public class Validity {
    public String purchaseAt;
    public String terminatedAt;
    public ValidPeriod validPeriod;

    public Validity() {

    }

    public String getPurchaseAt() {
        return this.purchaseAt;
    }

    public String getTerminatedAt() {
        return this.terminatedAt;
    }

    public ValidPeriod getValidPeriod() {
        return this.validPeriod;
    }

}
