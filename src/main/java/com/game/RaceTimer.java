/*
 * Counts elapsed race time from ticks once it is started, and reports the time left out of 40
 * seconds, never below zero. subtractTime moves elapsed back, which makes the remaining time grow.
 */
package com.game;

public class RaceTimer extends ContextModule {

	private long elapsed;
	private boolean running;

	public RaceTimer(GameContext gameContext) {
		super(gameContext);
	}

	public void tick(long delta) {
		if (running) {
			elapsed += delta;
		}
	}

	public void subtractTime(long delta) {
		elapsed -= delta;
	}

	@Override
	public void onRaceReset() {
		super.onRaceReset();
		running = false;
		elapsed = 0;
	}

	public void start() {
		running = true;
	}

	public long getRemainingTime() {
		// a race lasts 40 seconds
		long left = 40000L - elapsed;
		return left <= 0 ? 0 : left;
	}

}
