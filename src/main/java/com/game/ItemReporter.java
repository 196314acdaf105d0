package com.game;

/*
 * 道具相关的数据统计接口
 * 具体sdk的实现类在ReporterRegistry中创建
 */
public abstract class ItemReporter {

    /**
     * 玩家使用了一个道具
     * @param itemName 道具名
     * @param count 数量
     */
    public abstract void onItemUsed(String itemName, int count);

    /**
     * 玩家购买了一个道具
     * @param itemName 道具名
     * @param count 数量
     * @param price 价格
     */
    public abstract void onItemPurchased(String itemName, int count, double price);
}
