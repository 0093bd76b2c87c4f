/*
 * Holds the time offset and value offset that AutoRenew uses as its renewal trigger; both stay 0
 * until set.
 */
package com.evdetor.sb.farego.models.response.passes;

public class RenewTriggeringCondition {

    public int timeOffset;
    public int valueOffset;

    public RenewTriggeringCondition() {

    }

    public int getTimeOffset() {
        return this.timeOffset;
    }

    public int getValueOffset() {
        return this.valueOffset;
    }
}
