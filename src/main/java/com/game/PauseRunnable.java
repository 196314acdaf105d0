/*
 * GL-thread task that pauses the renderer and notifies no one.
 */
package com.game;

class PauseRunnable implements Runnable {
    final GameRenderer owner;

    PauseRunnable(GameRenderer o) {
        owner = o;
    }

    @Override
    public void run() {
        owner.pauseGame();
    }
}
