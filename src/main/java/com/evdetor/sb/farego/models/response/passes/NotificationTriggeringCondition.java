/*
 * Two integer settings, an offset and a repeating period, that AutoRenew holds for its
 * notifications; this class does not fix their units.
 */
package com.evdetor.sb.farego.models.response.passes;

public class NotificationTriggeringCondition {
    public int notifyOffset;
    public int notifyRepeatingPeriod;

    public NotificationTriggeringCondition() {

    }

    public int getNotifyOffset() {
        return this.notifyOffset;
    }

    public int getNotifyRepeatingPeriod() {
        return this.notifyRepeatingPeriod;
    }
}
