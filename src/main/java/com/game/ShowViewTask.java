/*
 * Posted by DelayedShowTask so that the owner panel's animation starts on the UI thread.
 */
package com.game;

class ShowViewTask implements Runnable {
	final DelayedShowTask parent;

	ShowViewTask(DelayedShowTask dShowTask) {
		parent = dShowTask;
	}

	public void run() {
		parent.owner.startAnimation();
	}
}
