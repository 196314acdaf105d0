/*
 * PaymentReporter that only logs currency grants, created orders and successful payments under the
 * "report" tag, each framed by dashed lines. PaymentReporter.onReward forwards to
 * onVirtualCurrencyGranted, so rewards are logged here as well.
 */
package com.game;

public class LogPaymentReporter extends PaymentReporter {
    @Override
    public void onVirtualCurrencyGranted(double count, String reason) {
        DebugLog.log("report", "------------------------------------");
        // The reason comes first: reason 签到 with count 5 logs "由于签到, 获赠虚拟币: 5.0".
        DebugLog.log("report", "由于" + reason + ", 获赠虚拟币: " + count);
        DebugLog.log("report", "------------------------------------");
    }

    @Override
    public void onOrderCreated(String orderId, String requestedPaymentRmb, double price,
                               String productName, double virtualCurrencyCount, String sdkName) {
        DebugLog.log("report", "---------------------------");
        DebugLog.log("report", "订单：" + orderId);
        DebugLog.log("report", "请求rmb支付：" + requestedPaymentRmb);
        // The price is divided by 100 for display, so 600 logs as 6.0, while requestedPaymentRmb
        // is logged exactly as passed.
        DebugLog.log("report", "价格：" + price / 100);
        DebugLog.log("report", "购入虚拟币：" + virtualCurrencyCount);
        DebugLog.log("report", "支付SDK：" + sdkName);
        DebugLog.log("report", "---------------------------");
    }

    @Override
    public void onPaymentSuccess(String orderId) {
        DebugLog.log("report", "------------------------------------");
        DebugLog.log("report", "rmb 支付成功, orderId: " + orderId);
        DebugLog.log("report", "------------------------------------");
    }
}
