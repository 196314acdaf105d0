/*
 * Sleeps 200 ms on the thread that runs it, then posts a ClearViewTask to the banner view's UI
 * queue.
 */
package com.game;

import android.view.View;

class DelayedClearTask implements Runnable {
	final AnimatedPanel owner;

	DelayedClearTask(AnimatedPanel panel, View banner) {
		owner = panel;
		this.view = banner;
	}

	private final View view;

	public void run() {
		ThreadUtil.sleep(200L);
		view.post(new ClearViewTask(this));
	}
}
