/*
 * Reads the app's per-process heap limit and the device's currently available memory from the
 * Android activity service, both in megabytes. Callers call refresh, then read the public fields.
 */
package com.game;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryMonitor {

    private ActivityManager activityManager;
    public float memoryClass;
    public float availableMemory;

    public MemoryMonitor(Context context) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

    }

    private void initMemoryClass() {
        // Zero means the limit has not been fetched yet, so only the first refresh queries it.
        if (memoryClass == 0)
            memoryClass = activityManager.getMemoryClass();
    }

    private void updateMemoryInfo() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);

        // bytes to megabytes
        availableMemory = mi.availMem >> 20;
    }

    public void refresh() {
        initMemoryClass();
        updateMemoryInfo();
    }

}
