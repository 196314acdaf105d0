/*
 * Builds scenes by id for a subclass, using the game context that is set from outside through
 * attachGameContext.
 */
package com.game;

/**
 * getGameContext returns null until attachGameContext has been called.
 */
public abstract class SceneBuilder implements GameContextAware {

    private GameContext gameContext;

    public final GameContext getGameContext() {
        return gameContext;
    }

    abstract public Scene createScene(int sceneId);

    @Override
    public final void attachGameContext(GameContext context) {
        gameContext = context;
    }
}
