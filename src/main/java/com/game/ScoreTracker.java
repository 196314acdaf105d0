/*
 * Tracks one driver's lap count, lap times and a progress score used to compare drivers.
 * updateScore builds the score from the z position, how many of the two reference x-lines the
 * driver has crossed this lap, and the lap index. checkLap advances the lap when z passes the
 * start, and recordCircle turns a cumulative race time into per-lap times. init must run before
 * the other methods, since it creates the lap-time array and the line points.
 */
package com.game;

public class ScoreTracker extends Component {
	public int place;
	private float score;
	
	private Vector3 startPoint;
	private Vector3 endPoint;
	
	private int circleTotal;
	private long[] circleTimes;
	private long totalTime;
	private int crossCount = 0;
	
	// cache values
	private float lineDistance;
	
	private boolean forward = true;
	private int lapIndex = -1;
	private boolean armed = true;

	public long getCircleTime(int index){
		return circleTimes[index];
	}
	
	@Override
	public ComponentType getType() {
		return ComponentType.SCORE;
	}
	
	public void updateScore(Vector3 pos) {

		score = pos.z;

		// crossCount moves from 0 to 1 when x passes startPoint.x and from 1 to 2 when x passes
		// endPoint.x, with the comparison flipped when forward is false. Each stage adds another
		// lineDistance, so later stages score higher.
		switch (crossCount) {
		case 0:
			if (forward) {
				if (pos.x < startPoint.x) {
					crossCount++;
					score = crossCount * lineDistance - score;
				} else {
					score = crossCount * lineDistance + score;
				}
			} else {
				if (pos.x > startPoint.x) {
					crossCount++;
					score = crossCount * lineDistance - score;
				} else {
					score = crossCount * lineDistance + score;
				}
			}
			break;
		case 1:
			if (forward) {
				if (pos.x > endPoint.x) {
					crossCount++;
					score = crossCount * lineDistance + score;
				} else {
					score = crossCount * lineDistance - score;
				}
			} else {
				if (pos.x < endPoint.x) {
					crossCount++;
					score = crossCount * lineDistance + score;
				} else {
					score = crossCount * lineDistance - score;
				}
			}
			break;
		case 2:
			score = crossCount * lineDistance + score;
			break;
		default:

		}

		// One million per lap keeps any position on a later lap ahead of any position on an
		// earlier one.
		score += lapIndex * 1000000;
	}

	public void init(Vector3 startPoint, Vector3 endPoint, boolean forward,
			int circleTotal) {
		this.startPoint = Vector3.copy(startPoint);
		this.endPoint = Vector3.copy(endPoint);

		// For example, startPoint.z 100 and endPoint.z 40 give 100 + 60 + 20000 = 20160.
		lineDistance = this.startPoint.z + (this.startPoint.z - this.endPoint.z)
				+ 20000;

		this.forward = forward;
		this.circleTotal = circleTotal;
		
		circleTimes = new long[this.circleTotal];
	}

	public final boolean checkLap(Vector3 startPos, Vector3 carPos) {
		boolean lapped = false;

		// Arming stops the same pass from counting twice: after a lap is counted, z must fall back
		// to or below the start before the next pass counts. lapIndex starts at -1, so the first
		// pass makes it 0.
		if (carPos.z > startPos.z) {
			if (armed) {
				lapIndex++;

				lapped = true;
				armed = false;

				crossCount = 0;

				return lapped;
			}
		} else {
			armed = true;
		}

		return false;
	}

	@Override
	public void reset() {
		super.reset();

		score = 0;
		crossCount = 0;
		armed = true;
		lapIndex = -1;
		
		totalTime = 0;
		for(int i = 0 ; i < circleTotal; i++){
			circleTimes[i] = 0;
		}
	}
	
	public void recordCircle(long ts) {
		int lap = getLapIndex();

		if (lap > 0) {

			if (lap > circleTotal) {
				return;
			}

			// ts is the cumulative race time, and each lap's time is written once as ts minus the
			// earlier laps. A first lap of 60000 and ts 125000 on lap 2 give 65000.
			if (circleTimes[lap - 1] == 0) {
				long sum = 0;
				for (int i = 0; i < lap - 1; i++) {
					sum += circleTimes[i];
				}
			
				circleTimes[lap - 1] = ts - sum;
				totalTime += circleTimes[lap - 1];

				GameLog.info("circle " + lap + " time: "
						+ circleTimes[lap - 1]);

			}
		}

	}

	public int getCrossCount() {
		return crossCount;
	}

	public float getScore() {
		return score;
	}

	public int getLapIndex() {
		return this.lapIndex;
	}

}
