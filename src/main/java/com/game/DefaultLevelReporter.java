/*
 * Implements LevelReporter by only logging the level under the "report" tag, and supplies "report"
 * as its tag.
 */
package com.game;

import android.content.Context;

/*
 * 用户等级统计，只输出到log
 * 具体sdk的实现类在ReporterRegistry中创建
 */
public class DefaultLevelReporter extends LevelReporter {

    @Override
    public void setLevel(int level) {
        DebugLog.log("report", "设置当前等级: " + level);
    }

    @Override
    protected String getReportTag(Context context) {
        return "report";
    }
}
