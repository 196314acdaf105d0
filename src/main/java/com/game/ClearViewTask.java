/*
 * Posted by DelayedClearTask so that the owner panel's view is removed on the UI thread.
 */
package com.game;

class ClearViewTask implements Runnable {
	final DelayedClearTask parent;

	ClearViewTask(DelayedClearTask task) {
		parent = task;
	}

	public void run() {
		parent.owner.removeView();
	}
}
