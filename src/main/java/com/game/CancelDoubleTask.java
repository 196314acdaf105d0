/*
 * Runs on the game view's event queue after the player declines double gold, and schedules the
 * race to finish.
 */
package com.game;

class CancelDoubleTask implements Runnable {
	private final CancelDoubleListener owner;

	CancelDoubleTask(CancelDoubleListener cancelDoubleListener) {
		owner = cancelDoubleListener;
	}

	@Override
    public void run() {
		owner.owner.scheduleFinish();

    }
}
