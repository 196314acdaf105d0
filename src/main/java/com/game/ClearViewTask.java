package com.game;

class ClearViewTask implements Runnable {
	final DelayedClearTask parent;

	ClearViewTask(DelayedClearTask dClearTask) {
		parent = dClearTask;
	}

	/**
	 * Reached through View.post, so the view is removed on the view's thread.
	 */
	public void run() {
		parent.owner.removeView();
	}
}
