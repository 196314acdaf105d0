package com.game;

public class DefaultGame extends BaseGame {
    private ResourceLoader loader;
    private SceneManager logic;

    /**
     * One SceneManager serves as event dispatcher, renderer and touch listener, so all three work
     * on the same game logic.
     */
    public DefaultGame(ResourceLoader loader, SceneBuilder logic,
                       SwitchViewListener l) {
        this.logic = new SceneManager(logic, l);
        this.loader = loader;
    }

    @Override
    public void init() {
    }

    @Override
    public ResourceLoader getResourceManager() {
        return loader;
    }

    @Override
    public EventDispatcher getEventManager() {
        return logic;
    }

    @Override
    public SceneRenderer getRenderer() {
        return logic;
    }

    @Override
    public TouchListener getTouchListener() {
        return logic;
    }

}
