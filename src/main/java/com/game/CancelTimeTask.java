/*
 * Runs on the game view's event queue after the player declines extra time, and shows the
 * double-gold dialog instead.
 */
package com.game;

class CancelTimeTask implements Runnable {
	private final CancelTimeListener owner;

	CancelTimeTask(CancelTimeListener cancelTimeListener) {
		owner = cancelTimeListener;
	}

	@Override
    public void run() {
        owner.owner.showDoubleDialog();
    }
}
