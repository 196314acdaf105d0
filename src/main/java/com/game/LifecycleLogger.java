/*
 * LifecycleListener that only writes a fixed "report" log line on resume and on pause; the
 * activity argument is not read.
 */
package com.game;

import android.app.Activity;

/*
 * 生命周期监听logger类
 * 主要用于处理某些需要在Activity声明周期中接入的统计代码
 */
public class LifecycleLogger extends LifecycleListener {

    @Override
    public void onResume(Activity activity) {
        DebugLog.log("report", "on resume: ");
    }

    @Override
    public void onPause(Activity activity) {
        DebugLog.log("report", "on pause: ");
    }
}
