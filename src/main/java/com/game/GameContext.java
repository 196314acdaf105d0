/*
 * Mutable holder of shared game services. Each field has a setter and a getter that returns
 * exactly what was set, so a getter returns null until its setter has run. GameRenderer, for
 * example, reads the view, event dispatcher and world from here, and stores its frame buffer back
 * through setFrameBuffer once the surface exists.
 */
package com.game;

import android.content.Context;

public final class GameContext {
    private TouchData touchState;
    private FrameBuffer frameBuffer;
    private EventDispatcher eventHandler;
    private Context context;
    private GameProfile profile;
    private GameView view;
    private SyncMonitor syncMonitor;
    /**
     * getWorld, getScene and getEffectContext all return this one object.
     */
    private EffectContext world;
    /**
     * TouchController.onTouch passes the updated touch data to this controller on each event.
     */
    private WindowController input;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setProfile(GameProfile profile) {
        this.profile = profile;
    }

    public void setView(GameView view) {
        this.view = view;
    }

    public void setEventHandler(EventDispatcher eventHandler) {
        this.eventHandler = eventHandler;
    }

    public void setSyncMonitor(SyncMonitor syncMonitor) {
        this.syncMonitor = syncMonitor;
    }

    public void setTouchState(TouchData touchState) {
        this.touchState = touchState;
    }

    public void setInput(WindowController input) {
        this.input = input;
    }

    public void setFrameBuffer(FrameBuffer frameBuffer) {
        this.frameBuffer = frameBuffer;
    }

    public void setWorld(EffectContext world) {
        this.world = world;
    }

    public FrameBuffer getFrameBuffer() {
        return frameBuffer;
    }

    public GameProfile getProfile() {
        return profile;
    }

    public SyncMonitor getSyncMonitor() {
        return syncMonitor;
    }

    public GameView getView() {
        return view;
    }

    public EventDispatcher getEventHandler() {
        return eventHandler;
    }

    public TouchData getTouchState() {
        return touchState;
    }

    public WindowController getInput() {
        return input;
    }

    public EffectContext getWorld() {
        return world;
    }

    public EffectContext getScene() {
        return world;
    }

    public EffectContext getEffectContext() {
        return world;
    }

}
