package com.game;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/*
 * 支付统计接口
 * 具体sdk的实现类在ReporterRegistry中创建
 */
public abstract class PaymentReporter {

    /**
     * 计算收据log中使用的key
     *
     * @param orderId 计费id
     * @return String
     */
    public static String buildLogKey(String orderId) {
        // Local time at one-second resolution with ASCII digits from Locale.ENGLISH; the same
        // order id in the same second gives the same key.
        String dateStr = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        // Layout is userId#time#orderId; an unset LevelReporter.userId prints as "null".
        return LevelReporter.userId + "#" + dateStr.toString() + "#" + orderId;
    }

    /**
     * 虚拟币获得
     *
     * @param count  获得个数
     * @param reason 获得原因
     */
    public abstract void onVirtualCurrencyGranted(double count, String reason);


    /**
     * 创建rmb支付订单
     *
     * @param orderId              订单id
     * @param requestedPaymentRmb  请求支付金额
     * @param price                单价
     * @param productName          产品名
     * @param virtualCurrencyCount 虚拟人民币获得数目
     * @param sdkName              订单支付方式
     */
    public abstract void onOrderCreated(String orderId, String requestedPaymentRmb, double price,
                                        String productName, double virtualCurrencyCount, String sdkName);

    /**
     * 订单完成
     *
     * @param orderId 订单id
     */
    public abstract void onPaymentSuccess(String orderId);

    public final void onReward(double count, String reason) { onVirtualCurrencyGranted(count, reason); }
}
