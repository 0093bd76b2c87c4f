/*
 * Auto-renew settings of a pass: an enabled flag, notification and renewal trigger conditions, a
 * payment detail id and an untyped period value.
 */
package com.evdetor.sb.farego.models.response.passes;

public class AutoRenew {
    /**
     * Boxed so that an unset value stays null; isEnabled maps null to false.
     */
    public Boolean enabled;
    public NotificationTriggeringCondition notificationTriggeringCondition;
    public int paymentDetailId;
    public Object periodDateTimeExclusive;
    public RenewTriggeringCondition renewTriggeringCondition;

    public AutoRenew() {

    }

    public NotificationTriggeringCondition getNotificationTriggeringCondition() {
        return this.notificationTriggeringCondition;
    }

    public int getPaymentDetailId() {
        return this.paymentDetailId;
    }

    public Object getPeriodDateTimeExclusive() {
        return this.periodDateTimeExclusive;
    }

    public RenewTriggeringCondition getRenewTriggeringCondition() {
        return this.renewTriggeringCondition;
    }

    /**
     * Returns false when the flag was never set, so callers need no null check.
     */
    public boolean isEnabled() {
        if (this.enabled == null) return false;
        return this.enabled;
    }
}
