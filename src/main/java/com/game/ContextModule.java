package com.game;

/**
 * Base of the race modules: keeps the GameContext and gives every callback of SystemList an empty
 * default. A module starts enabled.
 */
public abstract class ContextModule implements GameContextAware {

    private GameContext gameContext;
    private boolean enabled = true;

    public ContextModule(GameContext gameContext) {
        this.gameContext = gameContext;
    }

    /**
     * Takes the context of the level's player, so the level must be loaded first.
     */
    public ContextModule(RoadLoader level) {
        this(level.playerEntity.getContext());
    }

    public final GameContext getGameContext() {
        return gameContext;
    }

    @Override
    public final void attachGameContext(GameContext context) {
        gameContext = context;
    }

    public void update(long elapsedTime) {
    }

    public void draw(FrameBuffer camera) {
    }

    /** Race destroyed. */
    public void onRaceDestroyed() {
    }

    /** Reset for a new race (race stopped or restarted). */
    public void onRaceReset() {
    }

    /** Race paused. */
    public void onRacePaused() {
    }

    /** Race resumed. */
    public void onResume() {
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void enable() {
        enabled = true;
    }
}
