/*
 * Hides the loading progress, then shows the game view manager's HUD and calls its onStart, in
 * that order.
 */
package com.game;

class StartupTask implements Runnable {

    final MainThreadTask task;

    StartupTask(MainThreadTask task) {
        this.task = task;
    }

    @Override
    public void run() {

        LoadingProgress.hide();
        GameViewManager.getInstance().showHud();
        GameViewManager.getInstance().onStart();
    }
}
