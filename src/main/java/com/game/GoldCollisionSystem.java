/*
 * Turns player collisions with gold coins into prize. Each collision event, while the module is
 * enabled, hides the coin, sets the player's front-blocked flag and passes the coin's value to
 * GoldPrizeSystem, which prices the coin and counts it.
 */
package com.game;

public class GoldCollisionSystem extends ContextModule implements
		CollisionListener {

	private static final long serialVersionUID = 1L;

	private GoldPrizeSystem mGoldPrizeSystem;
	private CollisionComponent mPlayerCollision;

	public GoldCollisionSystem(Race race,
			GoldPrizeSystem goldPrizeSystem) {
		super(goldPrizeSystem.getGameContext());
		mGoldPrizeSystem = goldPrizeSystem;

		mPlayerCollision = (CollisionComponent) race.getLevel().playerEntity
				.getComponent(ComponentType.COLLISION);
	}

	@Override
	public void onEvent(CollisionEvent event) {
		if (isEnabled()) {
			onGoldCollected(event.getNode());
		}
	}

	public void onGoldCollected(SceneNode gold) {
		gold.setVisible(false);
		mPlayerCollision.blockedFront = true;

		// The coin node's user data must be a non-null Integer, or this cast and unboxing throw.
		int value = (Integer) gold.getUserData();
		mGoldPrizeSystem.awardGold(value);
		mGoldPrizeSystem.incrementGoldCount();
	}

	@Override
	public boolean isRemovable() {
		return false;
	}

	@Override
	public void onRaceReset() {
		super.onRaceReset();
	}
}
