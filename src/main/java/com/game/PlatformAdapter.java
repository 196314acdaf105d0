/*
 * Caches the display metrics of the first context passed to createSingleton and exposes density
 * and pixel width and height. getInstance returns null until createSingleton has run.
 */
package com.game;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen data of the device. createSingleton keeps the first instance.
 */
public class PlatformAdapter {
    private static PlatformAdapter instance;
    private final DisplayMetrics metrics;

    private PlatformAdapter(Context context) {
        metrics = context.getResources().getDisplayMetrics();
    }

    public static void createSingleton(Context context) {
        // Later calls keep the first metrics, even when given another context.
        if (instance == null) {
            instance = new PlatformAdapter(context);
        }
    }

    public static PlatformAdapter getInstance() {
        return instance;
    }

    public float getDensity() {
        return metrics.density;
    }

    public int getScreenWidth() {
        return metrics.widthPixels;
    }

    public int getScreenHeight() {
        return metrics.heightPixels;
    }
}
