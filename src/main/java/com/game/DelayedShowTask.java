/*
 * Sleeps 300 ms on the thread that runs it, then posts a ShowViewTask so that the panel's
 * animation starts on the UI thread.
 */
package com.game;

import android.view.View;

class DelayedShowTask implements Runnable {
	final AnimatedPanel owner;

	DelayedShowTask(AnimatedPanel panel, View root) {
		owner = panel;
		this.root = root;
	}

	private final View root;

	public void run() {
		ThreadUtil.sleep(300L);
		root.post(new ShowViewTask(this));
	}
}
