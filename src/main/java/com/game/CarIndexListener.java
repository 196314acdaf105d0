package com.game;

/**
 * Callback delivering a new selected car index.
 */
public interface CarIndexListener {
    void onCarIndexChanged(final int carIdx);
}
