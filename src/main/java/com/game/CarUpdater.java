package com.game;

/**
 * 改类负责相关车辆在赛车行进时的各种效果
 * 
 */
public class CarUpdater extends ContextModule {

	/**
	 * Owns the per-frame boostHud of the player's car and forwards update and reset to each of
	 * them.
	 */
	private CollisionComponent collision;
	private CarLights lights;
	private VibrationController vibration;
	private SparkEmitter sparks;
	private CarView carView;
	private SpeedBoostHud boostHud;
	private ExplosionEffect explosions;

	public CarUpdater(Race race, GameContext context) {
		super(context);
		EffectContext world = getGameContext().getWorld();
		Entity player = race.getLevel().playerEntity;
		
		collision = (CollisionComponent) player.getComponent(ComponentType.COLLISION);
		
		SceneNode carBody = ((ModelComponent) player
				.getComponent(ComponentType.MODEL3D)).getModel();
		lights = new CarLights(world, carBody, collision);
		vibration = new VibrationController(collision, 
				getGameContext().getContext());
		
		sparks = new SparkEmitter(world, collision);
		carView = new CarView(world, player);
		boostHud = new SpeedBoostHud(player);
		
		// ExplosionEffect exists only in normal races. Otherwise explosions stays null, so
		// update and onRaceReset check it first.
		if (race.getRaceType() == RaceType.NORMAL) {
			
			explosions = new ExplosionEffect(player, race.getLevel().entities);
			
		}
	}

	private void playCollisionSound() {
		SharedState.handler.post(new CollisionSoundTask(this));
	}

	public void update(long elapsed) {
		vibration.checkVibration(elapsed);

		lights.update(elapsed);

		sparks.update(elapsed);
		carView.update(elapsed);
		
		if (null != explosions) {
		    explosions.update(elapsed);
		}
		
		// A CollisionSoundTask is posted on every update while pendingCollision stays set.
		if (collision.pendingCollision) {
			playCollisionSound();
		}

	}

    public void updateEffects(EffectContext context, FrameBuffer camera, long elapsed) {
        boostHud.render(context, camera, elapsed);
    }

    @Override
	public void onRaceDestroyed() {
		super.onRaceDestroyed();
		
		// Destroy also shuts down vibration, unlike onRaceReset.
		lights.attachLights();
		vibration.shutdown();
	}

	@Override
	public void onRaceReset() {
		super.onRaceReset();
		
		lights.turnOff();
		carView.reset();
		boostHud.reset();
		
		if (null != explosions) {
		    explosions.stop();
		}
	}
}
