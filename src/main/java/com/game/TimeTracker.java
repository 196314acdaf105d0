/*
 * Accumulates elapsed milliseconds as an entity's TIME component; addTime grows the total that
 * getTime returns.
 */
package com.game;

public class TimeTracker extends Component {
	private long elapsedTime;

	@Override
	public ComponentType getType() {
		return ComponentType.TIME;
	}

	public void addTime(long millis) {
		elapsedTime += millis;
	}

	public long getTime() {
		return elapsedTime;
	}

}
