/*
 * Steers each NPC car toward its current waypoint on every update once the race has started.
 * Unless the player's place equals carCount + 1, it also picks one random NPC whose place number
 * is higher than the player's and raises its top speed by a factor tied to the place gap and the
 * selected car id. That NPC is handed to a BoostTask thread, which shares the boosted flags, the
 * overtaking flag and the boostingCars list. When the player reaches the final stage of the last
 * lap, boosting stops and every car's default top speed is restored.
 */
package com.game;

import java.util.ArrayList;
import java.util.Random;

public class CarAiController extends ContextModule{
	private ModelComponent[] carModels;
	private MoveComponent[] carMoves;
	private WaypointTracker[] carWaypoints;
	private boolean lapDone[];
	private boolean started;
	ScoreTracker[] carScores;
	private RaceScene raceContext;
	ScoreTracker playerScore;

	private float baseSpeed;
	boolean[] boosted;
	boolean overtaking;
	/**
	 * Holds the indices of cars with a running BoostTask as boxed Integers; the tasks remove their
	 * own entries while holding a lock on this list.
	 */
	ArrayList boostingCars = new ArrayList();
	private boolean finished = false;
	private final int carCount;
	float[] baseSpeeds;
	
	public CarAiController(RaceScene scene) {
		super(scene.getLevel());
		
		// carCount must be set before loadCars sizes its arrays, and loadCars must run before
		// init, because saveBaseSpeeds reads carMoves.
		this.carCount = scene.getCarCount();
		loadCars(scene);
		init(scene);
	}

	private void boostCar(final int car) {
		final MoveComponent move = carMoves[car];

		move.maxSpeed = computeSpeed(car);

		boostingCars.add(car);

		new Thread(new BoostTask(this, car, move)).start();
	}

	private void updateCar(long ts, int car) {
		MoveComponent move = carMoves[car];
		ModelComponent model = carModels[car];
		WaypointTracker waypoint = carWaypoints[car];

		if (move.isReady()) {
			Vector3 diff = waypoint.getCurrentPoint().subtract(
					model.getPosition());
			// Height is zeroed so steering and the arrival test work in the horizontal plane only.
			diff.y = 0;

			// This flag was set on the update that reached a waypoint, so the next update turns
			// the model to face the new target.
			if(lapDone[car]){
				model.setOrientation(diff, model.getUp());
				lapDone[car] = false;
			}
			
			move.updateSpeed(ts);

			// The distance covered this frame is speed times ts in seconds. With speed 40 and ts
			// 50 that is 2 units, so a waypoint 1.5 units away counts as reached: the car is
			// placed on it and the tracker moves to the next point.
			if (move.speed * ts * .001f >= diff.length()) {
				diff.y = 0;
				move.setModelPosition(diff);
				lapDone[car] = true;
				waypoint.advance();

			} else {
				diff.y = 0;
				move.advance(diff, ts);	
			}
		}

	}

	private void init(RaceScene state) {
		this.raceContext = state;

		loadPlayerData(state);

		boosted = new boolean[carCount];

		saveBaseSpeeds();
	}

	private float computeSpeed(int npc) {
		float speed = 0;
		// Measures the place gap between the player and this car, whichever of them is ahead.
		int diffLap = Math.abs(playerScore.place
				- carScores[npc].place);

		float speedOffset = 0; 
		switch (GameState.CAR_ID) {
		case 0:
			speedOffset = 0.0f; 
			break;
		case 1:
			speedOffset = 0.3f;
			break;
		case 2:
			speedOffset = 0.6f;
			break;
		case 3:
			speedOffset = 1.2f;
			break;
		default:
			// should never happen
			throw new RuntimeException("car index is error!");
		}


		// The factor is 1.5, 2.0 or 2.5 by gap band, minus the car offset, and becomes 1.1 once it
		// falls to 1.0 or below. CAR_ID 1 with gap 1 gives 1.2 × baseSpeed, and CAR_ID 3 with gap
		// 2 gives 0.3, so 1.1 × baseSpeed. A gap above 6 matches no branch and returns 0.
		if (diffLap <= 2) {
			float f = 1.5f - speedOffset;
			speed = f <= 1.0f ? 1.1f * baseSpeed : f * baseSpeed;
		} else if (diffLap >= 3 && diffLap <= 4) {
			float f = 2.0f - speedOffset;
			speed = f <= 1.0f ? 1.1f * baseSpeed : f * baseSpeed;
		} else if (diffLap >= 5 && diffLap <= 6) {
			float f = 2.5f - speedOffset;
			speed = f <= 1.0f ? 1.1f * baseSpeed : f * baseSpeed;
		}

		

		return speed;

	}

	private void loadPlayerData(RaceScene state) {
		ModelComponent model = (ModelComponent) state.getRaceLevel().playerEntity
				.getComponent(ComponentType.MODEL3D);
		MoveComponent move = (MoveComponent) model
				.getComponent(ComponentType.MOVE);
		// The player's top speed is the reference from which every boosted NPC speed is scaled.
		baseSpeed = move.maxSpeed;

		playerScore = (ScoreTracker) state.getRaceLevel().playerEntity
				.getComponent(ComponentType.SCORE);
	}

	private void loadCars(RaceScene state) {
		Entity[] cars = state.getRaceLevel().entities;

		carModels = new ModelComponent[carCount];
		carMoves = new MoveComponent[carCount];
		carWaypoints = new WaypointTracker[carCount];
		carScores = new ScoreTracker[carCount];
		lapDone = new boolean[carCount];

		for (int i = 0; i < carCount; i++) {
			carModels[i] = (ModelComponent) cars[i]
					.getComponent(ComponentType.MODEL3D);
			carMoves[i] = (MoveComponent) cars[i]
					.getComponent(ComponentType.MOVE);
			carWaypoints[i] = (WaypointTracker) cars[i]
					.getComponent(ComponentType.WAYPOINT);
			carScores[i] = (ScoreTracker) (state.getRaceLevel().entities[i]
					.getComponent(ComponentType.SCORE));

			lapDone[i] = false;
		}
	}



	private boolean isBoosted(int car) {
		boolean found = false;

		for (int i = 0; i < boostingCars.size(); i++) {
			if (((Integer) boostingCars.get(i)).intValue() == car) {
				found = true;
				break;
			}
		}

		return found;
	}

	private void updateBoosts() {
		// Once set, finished stays true until onRaceReset, so no new boosts start.
		if(finished || checkFinish()){
			if(!finished){
				finished = true;
			}			
			return;
		}
		
		if (!overtaking) {
			if(playerScore.place != carCount + 1)
			{
				// pickCarToBoost returns at most one index, so overtaking is set only when a car
				// was actually chosen. It stays true until that car's BoostTask clears it.
				ArrayList cars = pickCarToBoost();

				for (int i = 0; i < cars.size(); i++) {
					boosted[((Integer) cars.get(i)).intValue()] = true;
					overtaking = true;

					boostCar(((Integer) cars.get(i)).intValue());

				}
			}
		
		}

	}

	private void saveBaseSpeeds() {
		baseSpeeds = new float[carCount];

		for (int i = 0; i < carCount; i++) {
			baseSpeeds[i] = carMoves[i].maxSpeed;
		}

	}

	private ArrayList pickCarToBoost() {
		ArrayList cars = new ArrayList();
		ArrayList lapBehind = new ArrayList();
		for (int i = 0; i < carCount; i++) {
			// A candidate has a higher place number than the player and no running boost.
			if (playerScore.place < carScores[i].place) {
				if (!isBoosted(i)) {
					cars.add(i);
				}
			}
		}

		

		if (cars.size() != 0) {
			Random rand = new Random();
			lapBehind.add(cars.get(rand.nextInt(cars.size())));
		}

		return lapBehind;
	}

	private void restoreSpeeds() {
		for (int i = 0; i < carCount; i++) {
			carMoves[i].maxSpeed = carMoves[i].defaultMaxSpeed;
		}
	}

	private boolean checkFinish() {
		boolean done = false;

		// The race counts as finished when the player is on the last lap (lapIndex counts from 0)
		// and has made both line crossings that ScoreTracker counts.
		if (raceContext.getRaceLevel().lapCount == playerScore.getLapIndex() + 1
				&& playerScore.getCrossCount() == 2) {
			done = true;
			restoreSpeeds();
		}

		return done;
	}

	@Override
	public void update(long ts) {
		// Nothing moves until onRaceStart is called, and onRaceReset clears this flag again.
		if (!started) {
			return;
		}

		for (int i = 0; i < carCount; i++) {
			updateCar(ts, i);
		}

		updateBoosts();

	}
	
	@Override
	public void onRaceDestroyed() {
		super.onRaceDestroyed();
		
		for(int i = 0; i < boosted.length; i++){
			boosted[i] = false;
		}
	}
	
	@Override
	public void onRaceReset() {
		super.onRaceReset();

		started = false;

		for (int i = 0; i < boosted.length; i++) {
			boosted[i] = false;
		}
		overtaking = false;
		finished = false;

		for (int i = 0; i < carCount; i++) {
			carWaypoints[i].reset();
			carModels[i].reset();
			carMoves[i].reset();
			lapDone[i] = false;

		}
		
		
	}
	
	public void onRaceStart(){
		started = true;
	}

}
