package com.game;

import android.app.Activity;

/*
 * 生命周期监听
 * 具体sdk的实现类在ReporterRegistry中创建
 * 主要用于处理某些需要在Activity声明周期中接入的统计代码
 */
public abstract class LifecycleListener {

    /**
     * 用于汇总所有需要在activity onResume阶段上报统计的代码
     * @param activity 当前activity
     */
    public abstract void onResume(Activity activity);

    /**
     * 用于汇总所有需要在activity onPause阶段上报统计的代码
     * @param activity 当前activity
     */
    public abstract void onPause(Activity activity);
}
