package com.game;

import android.content.Context;

/**
 * Receives the root cause before the crash dialog is shown.
 */
public interface CrashListener {
    /**
     * it's on the crash thread
     */
    void onCrash(Context c, Throwable t);
}
