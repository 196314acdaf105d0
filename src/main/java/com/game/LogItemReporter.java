/*
 * ItemReporter that only logs: a use as one line, and a purchase as name, count and unit price
 * between dashed separator lines.
 */
package com.game;

public class LogItemReporter extends ItemReporter {

    @Override
    public void onItemUsed(String itemName, int count) {
        DebugLog.log("report", "使用道具: " + itemName + ", 个数：" + count);
    }

    @Override
    public void onItemPurchased(String itemName, int count, double price) {
        DebugLog.log("report", "--------------------");
        DebugLog.log("report", "购买道具: " + itemName);
        DebugLog.log("report", "道具数目：" + count);
        DebugLog.log("report", "道具单价：" + price);
        DebugLog.log("report", "--------------------");
    }
}
