package com.game;

class FinishRaceTask implements Runnable {
	private final PropDialogSystem owner;

	FinishRaceTask(PropDialogSystem test) {
		owner = test;
	}

	@Override
	public void run() {
		owner.endRace();
	}
}
