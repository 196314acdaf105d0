/*
 * GL-thread task for GameRenderer.requestRender. It issues any pending render request, and if the
 * surface is gone it also wakes the threads waiting on SyncMonitor.class.
 */
package com.game;

class RenderRequestRunnable implements Runnable {
    final GameRenderer owner;

    RenderRequestRunnable(GameRenderer renderer) {
        owner = renderer;
    }

    @Override
    public void run() {
        synchronized (SyncMonitor.class) {
            owner.renderIfRequested();
            if (!owner.gameContext.getView().isSurfaceReady()) {
                GameLog.info("GLThread: lose surface, notifyAll");
                SyncMonitor.class.notifyAll(); // Wake up the main thread
            }
        }
    }
}
