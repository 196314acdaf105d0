/*
 * Counts a pending event's timer down on each update and, once it reaches zero, logs that event to
 * analytics for the owning entity exactly once; reset disarms it.
 */
package com.game;

import java.util.Random;

public class AiComponent extends Component {

	private static final Random RANDOM = new Random(System.currentTimeMillis());
	private String eventName = null;
	private int timer = -1;

	@Override
	public ComponentType getType() {
		return ComponentType.AI;
	}

	@Override
	public void update(long elapsedMsec) {
		if (timer >= 0 && eventName != null) {
			timer -= elapsedMsec;
			if (timer <= 0) {
				Analytics.logEvent(eventName, getOwner());
				// Clearing the name stops later updates from logging again, even though the timer
				// stays at or below zero.
				eventName = null;
			}
		}
	}

	@Override
	public void reset() {
		eventName = null;
		timer = -1;
	}
}
