/*
 * Wraps the auto-renew settings of a pass product; autoRenew may be null.
 */
package com.evdetor.sb.farego.models.response.passes;

public class Preferences {
    public AutoRenew autoRenew;

    public Preferences() {

    }

    public AutoRenew getAutoRenew() {
        return this.autoRenew;
    }
}
