/*
 * Auto-reload top-up response adding a list of fixed top-up amounts.
 */
package com.evdetor.sb.farego.models.response;

import java.util.List;

public class AutoReloadTopUpResponse extends TopUpAmountResponse {
    public List<TopUpAmount> topUpAmounts;
}
