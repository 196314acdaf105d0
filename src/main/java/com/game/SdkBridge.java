/*
 * A static bridge between the game and a plug-in SDK. start stores the context, saved state and
 * callback, reads the session id from key "c", creates a session handler, and has PluginLoader
 * load with it. The callback learns the outcome through onReady or onFinished; notifyFinished
 * passes status 1, and failure paths pass 2. All state is static, so the notify methods act on
 * whatever the last start call stored.
 */
package com.game;

import android.content.Context;
import android.os.Bundle;

public final class SdkBridge {
    /**
     * Stays -1 until start reads a value from the saved state.
     */
    public static int sessionId = -1;

    public static Context context;

    public static Bundle savedState = null;
    public static SdkCallback callback = null;
    public static PluginSessionHandler session;

    /**
     * The plug-in is loaded only when ConfigFileCodec reports that the config loaded.
     */
    public static void initIfSupported(Context context) {
        if (ConfigFileCodec.loadConfig(context)) {
        	PluginLoader.load(context);
        }
    }

    /**
     * Returns true once a session handler exists and the load was attempted. It returns false for
     * a null callback, a null state, an unreadable "c", or any other exception.
     */
    public static boolean start(Context context, Bundle savedState, SdkCallback callback) {
        try {
            SdkBridge.context = context;
            SdkBridge.callback = callback;
            SdkBridge.savedState = savedState;

            // The static fields are already overwritten at this point, even though a null callback
            // returns without any notification.
            if (SdkBridge.callback == null) {
                return false;
            }

            // A null saved state is reported as finished with status 2.
            if (savedState == null) {
                SdkBridge.callback.onFinished(SdkBridge.context, savedState, 2);
                return false;
            }

            try {
                // get, not getInt: a missing or non-int "c" throws here instead of reading 0.
                sessionId = (Integer) savedState.get("c");
            } catch (Exception e) {
                e.printStackTrace();
                SdkBridge.callback.onFinished(SdkBridge.context, savedState, 2);
                return false;
            }
            SdkBridge.session = new PluginSessionHandler(SdkBridge.context, sessionId);

            // When loadWithHandler returns false, readiness is reported right away; when it
            // returns true, start reports nothing further.
            if (!PluginLoader.loadWithHandler(SdkBridge.context, sessionId, SdkBridge.session)) {
                SdkBridge.callback.onReady(SdkBridge.context, SdkBridge.savedState, SdkBridge.session);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * If onFinished throws, the same status-2 call is retried once, and a second failure is only
     * printed.
     */
    static void notifyFailed() {
        try {
            if (callback != null) {
                callback.onFinished(context, savedState, 2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                callback.onFinished(context, savedState, 2);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * This call is not wrapped, so an exception from onReady reaches the caller.
     */
    static void notifyReady() {
        if (callback != null) {
            callback.onReady(context, savedState, session);
        }
    }

    /**
     * If reporting status 1 throws, status 2 is reported instead.
     */
    static void notifyFinished() {
        try {
            if (callback != null) {
                callback.onFinished(context, savedState, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                callback.onFinished(context, savedState, 2);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * The plug-in is done with the screen: the game's music plays again.
     */
    static void resumeMusic() {
        AudioPlayer.getInstance().resumeMusic();
    }
}
