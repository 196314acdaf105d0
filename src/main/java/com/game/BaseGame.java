/*
 * Ties a concrete game's touch listener, scene renderer and event manager to shared pieces that
 * are built on first access and then cached: a GameView, a GameRenderer that wraps that view and
 * the scene renderer, and an EventQueueAdapter over the event manager. attachGameContext stores
 * the host, then passes it to the listener, renderer, event manager and render manager in that
 * order. The GL view is made from the host's Android context, so the host must be attached before
 * getGLView or getRenderManager first runs.
 */
package com.game;

import android.opengl.GLSurfaceView;

public abstract class BaseGame implements GameContextAware {
	private GLSurfaceView glView = null;
	private GameRenderer renderManager = null;
	private MessageDispatcher messageDispatcher;

	private GameContext host = null;

	public abstract void init();
	public abstract EventDispatcher getEventManager();
	public abstract SceneRenderer getRenderer();
	public abstract ResourceLoader getResourceManager();
	public abstract TouchListener getTouchListener();

	public final void applyProfile(GameProfile profile) {
		// The profile's fps limit goes to the render manager.
		getRenderManager().setFpsLimit(profile.getFpsLimit());
	}

	@Override
	public final void attachGameContext(GameContext gameContext) {
		// The host is set before the cascade because getRenderManager, called at its end, creates
		// the GL view from the host's context.
		host = gameContext;

		// cascading
		getTouchListener().attachGameContext(getHost());
		getRenderer().attachGameContext(getHost());
		getEventManager().attachGameContext(getHost());
		getRenderManager().attachGameContext(getHost());
	}

	public GameContext getHost() {
		return host;
	}

	// --------------------------------------------------------------

	public final GameRenderer getRenderManager() {
		if (renderManager == null) {
			// Built once, so later calls return this same object, holding the view and renderer
			// from the first call.
			renderManager = new GameRenderer(getGLView(), getRenderer());
		}

		return renderManager;
	}

	public final GLSurfaceView getGLView() {
		if (glView == null) {
			glView = new GameView(getHost().getContext());
		}

		return glView;
	}

	public final MessageDispatcher getMessageDispatcher() {
		if (messageDispatcher == null) {
			messageDispatcher = new EventQueueAdapter(getEventManager());
		}

		return messageDispatcher;
	}
}
