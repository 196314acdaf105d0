package com.game;

public class GoldRaceState extends Race {
	public static boolean isRunning = false;
	public static int multiplier = 1;

	private CarOrderSwapper speedSystem;
	private RaceTimer raceTimerSystem;
	private ProgressSystem progressSystem;
	private PropDialogSystem propDialogSystem;
	private GameBonus bonusSystem;
	private GoldRegions goldRegions;
	private GoldCollisionSystem goldCollision;
	private GoldPrizeSystem goldPrizeSystem;
    private BuffSystem playerSystem;
	
	private boolean soundEnabled;
	private float temp;

	public GoldRaceState(RoadLoader roadLoader) {
		super(roadLoader);
		multiplier = 1;

		soundEnabled = GameState.mGoldGuide;

	}

	@Override
	public RaceType getRaceType() {
		return RaceType.GOLD;
	}

	@Override
	public void update(GameContext gameContext, long delta) {
		switch (getState()) {
		case START:
			speedSystem.update(delta);
			super.update(gameContext, delta);
			bonusSystem.update(delta);
            playerSystem.update(delta);
			goldRegions.update(delta);
			goldPrizeSystem.onGoldTick(delta);
			raceTimerSystem.tick(delta);
			progressSystem.tick(delta);
			propDialogSystem.onTick(delta);
			break;
		}
		renderer.update(delta);
	}

	@Override
	public void enter(Scene scene) {
		super.enter(scene);

		temp = GameSettings.maxSpeed;
		GameSettings.maxSpeed = 2500;
	}

	@Override
	public boolean handleMessage(int eid, Object[] args) {
		if (!super.handleMessage(eid, args)) {
			bonusSystem.onMessage(eid, args);
		}

		return true;
	}

	@Override
	public boolean isOver() {

		return soundEnabled;
	}

	@Override
	public RoadLoader getEngine() {
		return getRoadScene();
	}

	@Override
	public void destroy() {
		super.destroy();

		isRunning = false;
		multiplier = 1;
		GameSettings.maxSpeed = temp;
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

		speedSystem = new CarOrderSwapper(this);
		raceTimerSystem = new RaceTimer(getListener());
		goldPrizeSystem = new GoldPrizeSystem(this, raceTimerSystem);
		goldCollision = new GoldCollisionSystem(this, goldPrizeSystem);
		goldRegions = new GoldRegions(this, goldCollision);
		progressSystem = new ProgressSystem(this, raceTimerSystem);
		bonusSystem = new GameBonus(this, raceTimerSystem, goldPrizeSystem, goldRegions, goldCollision);

        propDialogSystem = new PropDialogSystem(this, raceTimerSystem, bonusSystem);
        playerSystem = new BuffSystem(this);

        systems.add(speedSystem);
		systems.add(goldRegions);
		systems.add(raceTimerSystem);
		systems.add(progressSystem);
		systems.add(propDialogSystem);
        systems.add(bonusSystem);
        systems.add(goldCollision);
        systems.add(goldPrizeSystem);
        systems.add(playerSystem);
	}

	public RoadScene getRoadScene() {
		return (RoadScene) super.getEngine();
	}

}
