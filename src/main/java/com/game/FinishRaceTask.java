/*
 * Queued runnable that ends the race through PropDialogSystem.endRace once the game view runs its
 * event queue.
 */
package com.game;

class FinishRaceTask implements Runnable {
	private final PropDialogSystem owner;

	FinishRaceTask(PropDialogSystem owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.endRace();
	}
}
