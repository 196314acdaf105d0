package com.game;

import android.view.View;

class DelayedShowTask implements Runnable {
	final AnimatedPanel owner;

	DelayedShowTask(AnimatedPanel view, View v) {
		owner = view;
		this.v = v;
	}

	private final View v;

	/**
	 * The sleep blocks whichever thread runs this. Posting moves startAnimation onto the view's
	 * thread.
	 */
	public void run() {
		ThreadUtil.sleep(300L);
		v.post(new ShowViewTask(this));
	}
}
