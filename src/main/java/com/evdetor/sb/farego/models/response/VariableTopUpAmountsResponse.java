/*
 * Top-up amounts response that lists both fixed amounts and variable top-up ranges.
 */
package com.evdetor.sb.farego.models.response;

import java.util.List;

public class VariableTopUpAmountsResponse extends TopUpAmountResponse {
    public List<TopUpAmount> topUpAmounts;
    public List<VariableTopUpAmounts> variableTopUpAmounts;
}
