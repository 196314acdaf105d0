/*
 * GL-thread task for pauseGameSync: it pauses the renderer, then wakes the thread waiting on
 * SyncMonitor.class.
 */
package com.game;

class PauseSyncRunnable implements Runnable {
    final GameRenderer owner;

    PauseSyncRunnable(GameRenderer o) {
        owner = o;
    }

    @Override
    public void run() {

        synchronized (SyncMonitor.class) {
            owner.pauseGame();
            SyncMonitor.class.notifyAll(); // Wake up the main thread
        }
    }
}
