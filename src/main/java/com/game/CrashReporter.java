/*
 * Builds a crash event from the throwable's kind, memory figures and game state, and sends it as
 * "游戏崩溃" through ReporterRegistry.eventReporter. onCrash, the CrashListener callback, only
 * forwards to the static reportCrash, so ReporterRegistry.init must have filled eventReporter
 * before a crash arrives. Numbers are turned into text ranges before they go into the parameter
 * map.
 */
package com.game;

import android.content.Context;
import android.os.Build;
import android.os.Debug;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Map;

/*
 * 封装游戏崩溃相关的统计逻辑
 */
public class CrashReporter implements CrashListener {

    @Override
    public void onCrash(Context c, Throwable t) {
        reportCrash(c, t);
    }

    public static void reportCrash(Context context, Throwable e) {

        Map params = null;
        // Only OutOfMemoryError and NullPointerException get their own reason; every other
        // throwable is reported as "其它".
        if (e instanceof OutOfMemoryError) {
            params = EventReporter.newParams("原因", "内存不足");
        } else if (e instanceof NullPointerException) {
            params = EventReporter.newParams("原因", "NullPointer");
        } else {
            params = EventReporter.newParams("原因", "其它");
        }

        // 系统版本号，内存设置，系统空闲内存
        MemoryMonitor memoryMonitor = new MemoryMonitor(context);
        memoryMonitor.refresh();

        // Rounds half up to a whole number, so 12.5 formats as "13".
        DecimalFormat format = new DecimalFormat("####0");
        format.setRoundingMode(RoundingMode.HALF_UP);

        String memoryClassStr = String.valueOf(memoryMonitor.memoryClass) + "M";

        // The cast truncates before bucketing, and a value on a boundary falls into the lower
        // bucket: 100 gives "50 - 100M" and 10 gives "<10M".
        int availableMemory = (int) memoryMonitor.availableMemory;
        String availableMemoryStr;
        if (availableMemory > 100) {
            availableMemoryStr = ">100M";
        } else if (availableMemory > 50) {
            availableMemoryStr = "50 - 100M";
        } else if (availableMemory > 25) {
            availableMemoryStr = "25 - 50M";
        } else if (availableMemory > 10) {
            availableMemoryStr = "10 - 25M";
        } else {
            availableMemoryStr = "<10M";
        }

        // VM已用内存 = totalMemory - freeMemory
        float virtualMachineUsedMemory = Runtime.getRuntime().totalMemory() * 1.0f / (1024f * 1024f) -
                Runtime.getRuntime().freeMemory() * 1.0f /
                        (1024f * 1024f);
        // Byte counts divided by 1024 * 1024: a 64M total with 24M free formats as "40M".
        String virtualMachineUsedMemoryStr = String.valueOf(format.format(virtualMachineUsedMemory)) + "M";

        // 下面是所有内存的综合
        float nativeMemoryUsedMemory = Debug.getNativeHeapAllocatedSize() * 1.0f / (1024f * 1024f);
        String nativeMemoryUsedStr = String.valueOf(format.format(nativeMemoryUsedMemory)) + "M";
        // The total adds the unrounded values, so it can differ from the sum of the two strings:
        // 10.4 and 10.4 show as "10M" each but the total shows "21M".
        float totalUsedMemory = 0f;
        totalUsedMemory += virtualMachineUsedMemory;
        totalUsedMemory += nativeMemoryUsedMemory;
        String totalUsedMemoryStr = String.valueOf(format.format(totalUsedMemory)) + "M";

        params.put("系统", android.os.Build.VERSION.RELEASE);
        params.put("内存上限", memoryClassStr);
        params.put("系统空闲内存", availableMemoryStr);
        params.put("app已用VM内存", virtualMachineUsedMemoryStr);
        params.put("app已用native内存", nativeMemoryUsedStr);
        params.put("app已用总内存", totalUsedMemoryStr);


        // 是否是新玩家、第一次游戏、崩溃时所在界面
        params.put("是否为新玩家", GameState.isNewPlayer);
        params.put("是否为第一场比赛", GameState.isFirstMatch);
        // getCurrentScene maps known activity class names to Chinese labels and passes other names
        // through unchanged.
        params.put("崩溃时所在界面", GameState.getCurrentScene());

        // 本次游戏时长
        int time = (int) GameState.getPlayTimeSeconds();
        // Play time is truncated to whole seconds, and a boundary value falls into the lower
        // bucket: 60 seconds gives "30秒 - 1分钟" and 600 gives "5 - 10分钟".
        String timeStr;
        if (time > 30 * 60) {
            timeStr = ">30分钟";
        } else if (time > 10 * 60) {
            timeStr = "10 - 30分钟";
        } else if (time > 5 * 60) {
            timeStr = "5 - 10分钟";
        } else if (time > 60) {
            timeStr = "1 - 5分钟";
        } else if (time > 30) {
            timeStr = "30秒 - 1分钟";
        } else if (time > 10) {
            timeStr = "10 - 30秒 ";
        } else {
            timeStr = "<10秒";
        }
        params.put("本次游戏时长", timeStr);
        // Goes to whichever EventReporter ReporterRegistry installed; createReporters installs
        // LogEventReporter, which only logs.
        ReporterRegistry.eventReporter.onEvent(context, "游戏崩溃", params);
    }


}
