package com.game;

/**
 * Every message carries the same THREAD tag, whatever the calling thread.
 */
public class GameLog {
    private final static String THREAD = "Woo3d";

    public final static void info(String msg) {
        DebugLog.info(THREAD, msg);
    }

    public final static void warn(String msg) {
        DebugLog.warn(THREAD, msg);
    }

    public final static void error(String msg) {
        DebugLog.error(THREAD, msg);
    }

}
