package com.game;

/**
 * Every message carries the same TAG, whatever the calling thread.
 */
public class GameLog {
    private final static String TAG = "Woo3d";

    public final static void info(String msg) {
        DebugLog.info(TAG, msg);
    }

    public final static void warn(String msg) {
        DebugLog.warn(TAG, msg);
    }

    public final static void error(String msg) {
        DebugLog.error(TAG, msg);
    }

}
