/*
 * A Runnable that plays the collision sound effect through the shared sound player each time it
 * runs.
 */
package com.game;

import com.zgame.ttfc1.R;

class CollisionSoundTask implements Runnable {

	CollisionSoundTask(CarUpdater updater) {
		outer = updater;
	}

	@Override
	public void run() {
		SoundPlayer.getInstance().playSound(R.raw.collision);
	}

	final CarUpdater outer;
}
