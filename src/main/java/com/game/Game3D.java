/*
 * Handle to one running game, as built by GameFactory.create: its context, preload step, ready
 * listener, dispatcher, render state and GL surface view.
 */
package com.game;

import android.opengl.GLSurfaceView;

public interface Game3D {

	public abstract GameContext getContext();

	public abstract void preload(LoadCallback callback);

	public abstract void setListener(GameReadyListener listener);

	public abstract MessageDispatcher getWorld();

	public abstract RenderState getState();

	public abstract GLSurfaceView getSurfaceView();
}
