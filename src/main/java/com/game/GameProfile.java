package com.game;

import android.content.Context;

/**
 * Per-game settings. BaseGame.applyProfile passes getFpsLimit to the render manager as its fps
 * limit.
 */
public interface GameProfile {

	public void init(Context context);

	public boolean isDebugMode();

	public boolean isSingleTouch();

	public int getFirstSceneId();

	public int getFpsLimit();

}
