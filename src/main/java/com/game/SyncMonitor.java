package com.game;

/**
 * The game loop as the rest of the game sees it; GameRenderer implements it. The class object is
 * also the monitor the blocking pause and resume wait on. The short names callers use are aliases
 * of the renderer's methods.
 */
public interface SyncMonitor {
    int getFrameCount();

    void destroyInMainThread(DestroyCallback callback);

    RenderState getState();

    /** Asynchronous pause, safe on the GL thread. */
    void onPause();

    void pauseGameSync();

    void resetTiming();

    void resumeGameSync();

    void requestRender();

    default void pause() {
        pauseGameSync();
    }

    default void resume() {
        resumeGameSync();
    }

    default void resetDeltaTime() {
        resetTiming();
    }

    default int getFps() {
        return getFrameCount();
    }
}
