package com.game;

/**
 * Start and stop hooks, handed with the game logic to SceneManager by DefaultGame.
 */
public abstract class LifecycleListener2 {
    public abstract void onStop();

    public abstract void onStart();
}
