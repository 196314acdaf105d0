/*
 * Main-thread runnable, posted by ProgressSystem, that copies the last prize it saw into the gold
 * display when that prize is not negative.
 */
package com.game;

class UpdateGoldTask implements Runnable {
	private final ProgressSystem owner;

	UpdateGoldTask(ProgressSystem progressSystem) {
		owner = progressSystem;
	}

	@Override
    public void run() {
		DebugUtil.assertTrue(owner.lastPrize >= 0);
		if (owner.lastPrize >= 0) {
			GameViewManager.getInstance()
					.setGoldCollected(owner.lastPrize);
		}
    }
}
