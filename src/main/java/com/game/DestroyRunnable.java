package com.game;

/**
 * Runs on the GL thread. destroyed is set after destroyGame so onDrawFrame stops, and notifyAll on
 * the renderer releases destroyInMainThread.
 */
class DestroyRunnable implements Runnable {
    final GameRenderer owner;
    private final DestroyCallback callback;

    DestroyRunnable(GameRenderer renderer, DestroyCallback callback) {
        owner = renderer;
        this.callback = callback;
    }

    @Override
    public void run() {
        GameLog.info("--------------------------------------------");
        GameLog.info("destroy in GL thread");
        try {
            if (callback != null) {
                callback.onDestroy();
            }
            owner.destroyGame();
        } finally {
            owner.destroyed = true;

            GameLog.info("norify the waiting MainThread of destroyInMainThread()");
            synchronized (owner) {
                owner.notifyAll(); // Wake up the main thread
            }
        }
    }
}
