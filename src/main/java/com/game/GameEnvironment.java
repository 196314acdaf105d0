/*
 * Holds static screen and application-context values, filled once by init from the PlatformAdapter
 * singleton; later init calls do nothing.
 */
package com.game;

import android.content.Context;

public class GameEnvironment {
    private static boolean initialized = false;
    public static Context appContext;
    public static int screenWidth;
    public static int screenHeight;
    public static float screenDensity;

    /**
     * Keeps width as the longer side, so a portrait report of 720 by 1280 is stored as 1280 by
     * 720.
     */
    private static void sortScreenSize() {
        if (screenWidth < screenHeight) {
            int tmp = screenHeight;
            screenHeight = screenWidth;
            screenWidth = tmp;
        }
    }

    public static void init(Context context) {
        if (!initialized) {
            // The singleton must exist before the getInstance reads below.
            PlatformAdapter.createSingleton(context);

            screenDensity = PlatformAdapter.getInstance().getDensity();

            screenWidth = PlatformAdapter.getInstance().getScreenWidth();
            screenHeight = PlatformAdapter.getInstance().getScreenHeight();
            sortScreenSize();

            // Keeps the application context instead of the one passed in, such as an activity.
            appContext = context.getApplicationContext();

            initialized = true;
            GameLog.info("---------------screen info--------------- ");
            GameLog.info("screen width: " + screenWidth);
            GameLog.info("screen height: " + screenHeight);
            GameLog.info("screen density: " + screenDensity);
            GameLog.info("---------------screen info end--------------- ");
        }
    }

}
