package com.game;

/**
 * Runs on the GL thread when the race activity leaves, before the renderer disposes the world and
 * the resource stores: the race, if one was loaded, is destroyed and its sky, which nothing else releases, goes too.
 */
class ReleaseWork implements DestroyCallback {
	ReleaseWork(RaceActivity activity) {
	}

	@Override
	public void onDestroy() {
		if (RaceLoader.getCurrentRace() != null) {
			RaceLoader.destroyCurrentRace();
			Sky.getInstance().release();
		}
	}
}
