package com.game;

/**
 * Posted to the main thread after the race's first frame: the loading screen goes, the HUD of the
 * race kind is shown and the guide or countdown starts.
 */
class FirstFrameTask implements Runnable {
	final RaceActivity activity;

	FirstFrameTask(RaceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		LoadingProgress.hide();
		activity.show2DView();
		activity.reset2DView();
	}
}
