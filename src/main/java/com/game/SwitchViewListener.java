package com.game;

/**
 * Shows and hides the view between two scenes; handed with the game logic to SceneManager by
 * DefaultGame.
 */
public abstract class SwitchViewListener {
    public abstract void showSwitchView();

    public abstract void hideSwitchView();
}
