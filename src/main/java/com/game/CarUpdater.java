package com.game;

/**
 * 改类负责相关车辆在赛车行进时的各种效果
 * 
 */
public class CarUpdater extends ContextModule {

	/**
	 * Owns the per-frame effects of the player's car and forwards update and reset to each of
	 * them.
	 */
	private CollisionComponent collision;
	private CarLights carMovement;
	private VibrationController steering;
	private SparkEmitter suspension;
	private CarView mCarView;
	private SpeedBoostHud effects;
	private ExplosionEffect aiController;

	public CarUpdater(Race race, GameContext context) {
		super(context);
		EffectContext geometryContext = getGameContext().getWorld();
		Entity player = race.getEngine().playerEntity;
		
		collision = (CollisionComponent) player.getComponent(ComponentType.COLLISION);
		
		SceneNode carBody = ((ModelComponent) player
				.getComponent(ComponentType.MODEL3D)).getModel();
		carMovement = new CarLights(geometryContext, carBody, collision);
		steering = new VibrationController(collision, 
				getGameContext().getContext());
		
		suspension = new SparkEmitter(geometryContext, collision);
		mCarView = new CarView(geometryContext, player);
		effects = new SpeedBoostHud(player);
		
		// ExplosionEffect exists only in normal races. Otherwise aiController stays null, so
		// update and onRaceReset check it first.
		if (race.getRaceType() == RaceType.NORMAL) {
			
			aiController = new ExplosionEffect(player, race.getEngine().entities);
			
		}
	}

	private void scheduleUpdate() {
		SharedState.handler.post(new CollisionSoundTask(this));
	}

	public void update(long elapsed) {
		steering.checkVibration(elapsed);

		carMovement.update(elapsed);

		suspension.update(elapsed);
		mCarView.update(elapsed);
		
		if (null != aiController) {
		    aiController.update(elapsed);
		}
		
		// A CollisionSoundTask is posted on every update while pendingCollision stays set.
		if (collision.pendingCollision) {
			scheduleUpdate();
		}

	}

    public void updateEffects(EffectContext context, FrameBuffer camera, long elapsed) {
        effects.render(context, camera, elapsed);
    }

    @Override
	public void onRaceDestroyed() {
		super.onRaceDestroyed();
		
		// Destroy also shuts down vibration, unlike onRaceReset.
		carMovement.attachLights();
		steering.shutdown();
	}

	@Override
	public void onRaceReset() {
		super.onRaceReset();
		
		carMovement.turnOff();
		mCarView.reset();
		effects.reset();
		
		if (null != aiController) {
		    aiController.stop();
		}
	}
}
