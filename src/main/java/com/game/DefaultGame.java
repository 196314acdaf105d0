/*
 * Combines a ResourceLoader with a single SceneManager. The SceneManager is built from the scene
 * builder and the view-switch listener, and it serves as this game's event dispatcher, scene
 * renderer and touch listener; init does nothing.
 */
package com.game;

public class DefaultGame extends BaseGame {
    private ResourceLoader loader;
    private SceneManager sceneManager;

    public DefaultGame(ResourceLoader loader, SceneBuilder sceneBuilder,
                       SwitchViewListener switchViewListener) {
        this.sceneManager = new SceneManager(sceneBuilder, switchViewListener);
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
        return sceneManager;
    }

    @Override
    public SceneRenderer getRenderer() {
        return sceneManager;
    }

    @Override
    public TouchListener getTouchListener() {
        return sceneManager;
    }

}
