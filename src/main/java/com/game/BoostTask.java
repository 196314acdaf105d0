/*
 * Runs on its own thread for one boosted car. It polls every 500 ms until the player's place
 * number exceeds this car's, then eases the car's top speed down and clears the controller's boost
 * flags. After an 8 s pause it restores the base speed and removes the car from the shared
 * boostingCars list.
 */
package com.game;

class BoostTask implements Runnable {
	final CarAiController owner;
	private final int carIndex;
	private final MoveComponent move;

	BoostTask(CarAiController owner, int carIndex, MoveComponent move) {
		this.owner = owner;
		this.carIndex = carIndex;
		this.move = move;
	}

	@Override
	public void run() {
		while (owner.boosted[carIndex]) {
			ThreadUtil.sleep(500);

			if (owner.playerScore.place > owner.carScores[carIndex].place) {

				for (int i = 0; i < 10; i++) {
					ThreadUtil.sleep(500);
					// Ten steps of 0.9 over 5 s leave about 0.35 of the speed, so 30 becomes about
					// 10.5. The clamp below then raises that to half the base speed, which is 15
					// for a base of 30.
					move.maxSpeed *= .9f;
				}

				if (move.maxSpeed < owner.baseSpeeds[carIndex] * .5f) {
					move.maxSpeed = owner.baseSpeeds[carIndex] * .5f;
				}

				owner.overtaking = false;
				// Clearing this flag ends the outer loop after the current pass.
				owner.boosted[carIndex] = false;

				ThreadUtil.sleep(8000);


				move.maxSpeed = owner.baseSpeeds[carIndex];

				// The list is locked because it is shared with the controller, which adds to it
				// from its own thread.
				synchronized (owner.boostingCars) {
					for (int i = 0; i < owner.boostingCars.size(); i++) {
						if (carIndex == ((Integer) owner.boostingCars.get(i))
								.intValue()) {
							owner.boostingCars.remove(i);
						}
					}
				}

			}
		}

	}
}
