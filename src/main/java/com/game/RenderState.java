package com.game;

/**
 * there are only 3 states of render, RUN, PAUSE, STOP.
 */
public enum RenderState {
    /**
     * GameRenderer starts in STOP and enters RUNNING on its first surface change.
     */
    RUNNING, PAUSE, STOP,
}
