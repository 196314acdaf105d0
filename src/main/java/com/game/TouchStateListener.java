package com.game;

/**
 * Callback delivering a new selected car index.
 */
public interface TouchStateListener {
    void onTouchStateChanged(final int carIdx);
}
