/*
 * Lets a component receive the shared GameContext after it is constructed.
 */
package com.game;

public interface GameContextAware {

    void attachGameContext(GameContext context);
}
