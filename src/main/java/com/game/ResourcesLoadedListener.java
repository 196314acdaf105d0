/*
 * Load callback GameActivity passes to preload; when loading ends it puts the game's GL surface
 * view into the activity's layout.
 */
package com.game;

import android.opengl.GLSurfaceView;

class ResourcesLoadedListener implements LoadCallback {
	final GameActivity activity;

	ResourcesLoadedListener(GameActivity gameActivity) {
		activity = gameActivity;
	}

	@Override
	public void onLoaded() {

		GameLog.info("开始游戏!");
		GLSurfaceView view = activity.gameContext.getSurfaceView();
		activity.attachView(view);

	}
}
