/*
 * Extra history details: start and end leg zones plus products, all null by default.
 */
package com.evdetor.sb.farego.models.response;

public class HistoryExtra {
    public String legZoneStart = null;
    public String legZoneEnd = null;
    public Product[] products = null;
}
