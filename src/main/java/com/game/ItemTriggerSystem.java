/*
 * Reacts to the level's speed-up triggers for both the player and the NPCs. Player contact arrives
 * as collision events from trigger nodes this module registers on; each event marks the player's
 * collision state, and each newly hit trigger logs an analytics event, plays a sound and shows a
 * random item name. NPCs are checked by distance on every update and log item events with a chance
 * set by their buff's item use rate. The last-hit trigger index per driver suppresses repeats and
 * is cleared on race reset. Listeners are removed when the race is destroyed.
 */
package com.game;

import com.zgame.ttfc1.R;

import java.util.Random;

public class ItemTriggerSystem extends ContextModule implements
		CollisionListener {
	private static final long serialVersionUID = 1L;

	private RaceLevel mRaceData;
	private CollisionComponent mPlayerCollision;

	private int mPlayerTrigger = -1;
	private ModelComponent[] mNpcModels;
	private BuffComponent[] mNpcBuffs;
	private int[] mNpcTriggers;
	private Vector3[] mAccTriggersPos;

	/**
	 * Seeded from the clock at construction and used for the NPC item rolls.
	 */
	Random mRandom = new Random(System.currentTimeMillis());

	public ItemTriggerSystem(RaceScene state) {
		super(state.getLevel());
		mRaceData = state.getRaceLevel();
		mPlayerCollision = (CollisionComponent) state.getRaceLevel().playerEntity
				.getComponent(ComponentType.COLLISION);

		GameLog.info("npc num: " + state.getCarCount());
		mNpcModels = new ModelComponent[state.getCarCount()];
		mNpcBuffs = new BuffComponent[state.getCarCount()];
		for (int i = 0; i < mNpcModels.length; ++i) {
			mNpcModels[i] = (ModelComponent) state.getRaceLevel().entities[i]
					.getComponent(ComponentType.MODEL3D);
			mNpcBuffs[i] = (BuffComponent) state.getRaceLevel().entities[i]
					.getComponent(ComponentType.BUFF);
		}
		mNpcTriggers = new int[mRaceData.entityCount];
		// A value of -1 means no trigger has been hit yet, so any trigger index counts as new.
		java.util.Arrays.fill(mNpcTriggers, -1);

		mAccTriggersPos = new Vector3[mRaceData.accTriggers.length];
		for (int i = 0; i < mRaceData.accTriggers.length; i++) {
			mRaceData.accTriggers[i].setCollisionGroup(1);
			mRaceData.accTriggers[i].addListener(this);
			// Trigger positions are read once here and reused by the NPC distance checks on every
			// update.
			mAccTriggersPos[i] = mRaceData.accTriggers[i].getPosition();
		}
	}

	private void onTriggerHit(SceneNode trigger) {
		mPlayerCollision.collided = true;
		mPlayerCollision.reverseSteer = true;
		for (int i = 0; i < mRaceData.accTriggers.length; i++) {
			if (mRaceData.accTriggers[i] != trigger) {
				continue;
			}

			// Only a trigger different from the last one counts, so touching the same trigger
			// again fires the effects once. The collision flags above are still set on every
			// event.
			if (mPlayerTrigger != i) {
				mPlayerTrigger = i;// avoid repeat
				Analytics.logEvent("道具：雷霆极速", mRaceData.playerEntity);
				playSpeedUpSound();
				Notifier.showItem(randomItemName());
			}
			break;
		}

	}

	private void triggerNpcItems() {
		for (int npc = 0; npc < mRaceData.entityCount; npc++) {
			for (int i = 0; i < mAccTriggersPos.length; i++) {				
				// An NPC within 20 units of a trigger counts as hitting it.
				if(mNpcModels[npc].getPosition().distanceTo(mAccTriggersPos[i]) < 20.0f){
					GameLog.info("npc " + npc + " trigger 1: " + i);
					if (mNpcTriggers[npc] == i) {
						continue;
					}
					GameLog.info("npc " + npc + " trigger 2: " + i);
					mNpcTriggers[npc] = i;// avoid repeat										
										
					Entity entity = mRaceData.entities[npc];
					int rand = mRandom.nextInt(100);
					float itemUseRate = mNpcBuffs[npc].getItemUseRate();	
					GameLog.info("trigger rate: " + itemUseRate);
					// rand runs from 0 to 99, so the use rate acts as a percentage: with a rate of
					// 30, a roll of 17 uses an item and a roll of 42 does not. The parity of the
					// same roll picks the second logged event, so 17 takes the odd branch.
					if(rand < itemUseRate){
						GameLog.info("npc use speed up");
						
						Analytics.logEvent("道具：雷霆极速", entity);
						if(rand % 2 == 0){
							Analytics.logEvent("道具：流星飞弹", entity);							
						}else if(rand % 2 == 1){
							Analytics.logEvent("道具：霹雳暴雷", entity);							
						}
					}					
					
				}
			}
		}

	}

	private String randomItemName() {
		Random r = new Random();
		// nextInt(3) gives 0, 1 or 2, so each of the three item names is equally likely.
		int id = r.nextInt(3);

		if (id == 2) {
			return "道具：霹雳暴雷";
		} else if (id == 1) {
			return "道具：流星飞弹";
		} else {
			return "道具：雷霆极速";
		}
	}

	private void playSpeedUpSound() {
		SoundPlayer.getInstance().playSound(R.raw.speed_up);
	}

	@Override
	public void update(long ts) {
		triggerNpcItems();
	}

	@Override
	public void onEvent(CollisionEvent event) {
		// Only the first node of the event is matched against the triggers.
		onTriggerHit(event.getNodes()[0]);
	}

	@Override
	public boolean isFinished() {
		return false;
	}

	@Override
	public void onRaceDestroyed() {
		super.onRaceDestroyed();

		for (int i = 0; i < mRaceData.accTriggers.length; i++) {
			mRaceData.accTriggers[i].removeListener(this);
		}
	}

	@Override
	public void onRaceReset() {
		super.onRaceReset();

		mPlayerTrigger = -1;
		mNpcTriggers = new int[mRaceData.entityCount];
		java.util.Arrays.fill(mNpcTriggers, -1);

	}
}
