/*
 * Holds the waypoint array a car follows and the index of its current target. advance wraps to 0
 * after the last point, so index 7 of 8 goes to 0, and reset restarts at the first point.
 * setPoints must be called before the point getters.
 */
package com.game;

public class WaypointTracker extends Component {
	public int currentIndex;

	private Vector3[] points;

	@Override
	public ComponentType getType() {
		return ComponentType.WAYPOINT;
	}

	public void setPoints(Vector3[] points) {
		DebugUtil.assertNotNull(points);

		this.points = points;
	}

	@Override
	public void reset() {
		currentIndex = 0;
	}

	public int getCount() {
		return points.length;
	}

	public Vector3 getCurrentPoint() {
		return points[currentIndex];
	}

	public void advance() {
		currentIndex++;
		currentIndex %= getCount();
	}

}
