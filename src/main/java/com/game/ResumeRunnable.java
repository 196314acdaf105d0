/*
 * GL-thread task for resumeGameSync: it resumes the renderer while holding SyncMonitor.class.
 */
package com.game;

class ResumeRunnable implements Runnable {
    final GameRenderer owner;

    ResumeRunnable(GameRenderer renderer) {
        owner = renderer;
    }

    @Override
    public void run() {
        synchronized (SyncMonitor.class) {
            owner.resumeGame();
            // Besides the wake-up inside resumeLogic, waiting threads are released here when the
            // surface has been lost.
            if (!owner.gameContext.getView().isSurfaceReady()) {
                GameLog.info("GLThread: lose surface, notifyAll");
                SyncMonitor.class.notifyAll(); // Wake up the main thread
            }
        }
    }
}
