/*
 * Base for level reporters: the final initReporter only calls the subclass's getReportTag and
 * discards the tag, and setLevel is left to subclasses. The static userId is read by
 * PaymentReporter.buildLogKey as the prefix of its keys.
 */
package com.game;

import android.content.Context;

/*
 * 用户等级统计接口
 * 具体sdk的实现类在ReporterRegistry中创建
 * 本类用于采集用户等级数据
 */
public abstract class LevelReporter {

    public final void initReporter(Context _context) {
        getReportTag(_context);
    }

    protected abstract String getReportTag(Context context);

    // 用户id，作为支付日志key的前缀
    public static String userId;

    /**
     * 设置用户当前等级
     *
     * @param level 用户当前等级
     */
    public abstract void setLevel(int level);
}
