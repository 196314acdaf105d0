/*
 * Runs the gold race mode on top of Race. It builds and wires the gold systems, drives them each
 * frame while the race is in START, and restores shared settings when it is torn down. The prize,
 * collision, progress, bonus and dialog systems share one RaceTimer, which start() sets running.
 * The static multiplier is reset on construction and on destroy, and bigGoldAtStart is reset on
 * destroy.
 */
package com.game;

public class GoldRaceState extends Race {
	public static boolean bigGoldAtStart = false;
	/**
	 * Gold multiplier shared with GoldPrizeSystem and the double-gold purchase; at 1 each coin
	 * adds its plain value.
	 */
	public static int multiplier = 1;

	private RoadTileSwapper roadSwapper;
	private RaceTimer raceTimerSystem;
	private ProgressSystem progressSystem;
	private PropDialogSystem propDialogSystem;
	private GameBonus bonusSystem;
	private GoldRegions goldRegions;
	private GoldCollisionSystem goldCollision;
	private GoldPrizeSystem goldPrizeSystem;
    private BuffSystem buffSystem;
	
	private boolean firstRace;
	private float savedMaxSpeed;

	public GoldRaceState(RoadLoader roadLoader) {
		super(roadLoader);
		multiplier = 1;

		firstRace = GameState.mGoldGuide;

	}

	@Override
	public RaceType getRaceType() {
		return RaceType.GOLD;
	}

	@Override
	public void update(GameContext gameContext, long delta) {
		// Only the START state advances the gameplay systems and the timer; in other states only
		// the camera shaker runs.
		switch (getState()) {
		case START:
			roadSwapper.update(delta);
			super.update(gameContext, delta);
			bonusSystem.update(delta);
            buffSystem.update(delta);
			goldRegions.update(delta);
			goldPrizeSystem.onGoldTick(delta);
			raceTimerSystem.tick(delta);
			progressSystem.tick(delta);
			propDialogSystem.onTick(delta);
			break;
		}
		cameraShaker.update(delta);
	}

	@Override
	public void enter(Scene scene) {
		super.enter(scene);

		savedMaxSpeed = GameSettings.maxSpeed;
		// Raises the global max speed for this mode, and keeps the previous value so that destroy
		// can restore it.
		GameSettings.maxSpeed = 2500;
	}

	@Override
	public boolean handleMessage(int eid, Object[] args) {
		// Messages the base race does not handle go to the bonus system, and every message is
		// reported as handled.
		if (!super.handleMessage(eid, args)) {
			bonusSystem.onMessage(eid, args);
		}

		return true;
	}

	@Override
	public boolean isFirstRace() {

		return firstRace;
	}

	@Override
	public RoadLoader getLevel() {
		return getRoadScene();
	}

	@Override
	public void destroy() {
		super.destroy();

		bigGoldAtStart = false;
		multiplier = 1;
		GameSettings.maxSpeed = savedMaxSpeed;
	}

	@Override
	public void stop() {
		super.stop();
		goldRegions.onRaceReset();
		raceTimerSystem.onRaceReset();
		progressSystem.onRaceReset();
		propDialogSystem.onRaceReset();
	}

	@Override
	public void start() {
		super.start();
		raceTimerSystem.start();
	}

	@Override
	protected void initSystems() {
		super.initSystems();

		// Build order matters, because later systems take the timer, prize and collision systems
		// built before them.
		roadSwapper = new RoadTileSwapper(this);
		raceTimerSystem = new RaceTimer(getGameContext());
		goldPrizeSystem = new GoldPrizeSystem(this, raceTimerSystem);
		goldCollision = new GoldCollisionSystem(this, goldPrizeSystem);
		goldRegions = new GoldRegions(this, goldCollision);
		progressSystem = new ProgressSystem(this, raceTimerSystem);
		bonusSystem = new GameBonus(this, raceTimerSystem, goldPrizeSystem, goldRegions, goldCollision);

        propDialogSystem = new PropDialogSystem(this, raceTimerSystem, bonusSystem);
        buffSystem = new BuffSystem(this);

        systems.add(roadSwapper);
		systems.add(goldRegions);
		systems.add(raceTimerSystem);
		systems.add(progressSystem);
		systems.add(propDialogSystem);
        systems.add(bonusSystem);
        systems.add(goldCollision);
        systems.add(goldPrizeSystem);
        systems.add(buffSystem);
	}

	public RoadScene getRoadScene() {
		return (RoadScene) super.getLevel();
	}

}
