package com.game;

/**
 * Carries the race's updates from the GL thread to the race screen's 2D views on the main thread.
 * Updates that arrive after the race screen has left are dropped.
 */
public final class Notifier {

	private abstract static class Update implements Runnable {
		@Override
		public final void run() {
			if (RaceActivity.instance != null) {
				apply(GameViewManager.getInstance());
			}
		}

		abstract void apply(GameViewManager views);
	}

	private static void post(Update update) {
		SharedState.handler.post(update);
	}

	public static void updateTime(final long time) {
		post(new Update() {
			void apply(GameViewManager views) {
				views.setElapsedTime(time);
			}
		});
	}

	/** Gold race: the time left. */
	public static void showRemainingTime(long time) {
		updateTime(time);
	}

	public static void updateSpeed(final int speed) {
		post(new Update() {
			void apply(GameViewManager views) {
				views.setSpeed(speed);
			}
		});
	}

	public static void updateRanking(final int rank) {
		post(new Update() {
			void apply(GameViewManager views) {
				views.setRanking(rank);
			}
		});
	}

	public static void updateLap(final int lap) {
		post(new Update() {
			void apply(GameViewManager views) {
				views.setLap(lap);
			}
		});
	}

	public static void setLapCount(final int laps) {
		post(new Update() {
			void apply(GameViewManager views) {
				views.setLapCount(laps);
			}
		});
	}

	/** The player picked up an item. */
	public static void showItem(final String itemName) {
		post(new Update() {
			void apply(GameViewManager views) {
				views.showItem(itemName);
			}
		});
	}

	/** Normal race over: the result panel. */
	public static void raceFinished() {
		post(new Update() {
			void apply(GameViewManager views) {
				views.showResult();
			}
		});
	}

	/** Gold race over: dialogs close and the gold result shows. */
	public static void dismissAll() {
		post(new Update() {
			void apply(GameViewManager views) {
				if (views.dialog != null) {
					views.dialog.dismiss();
				}
				views.showResult();
			}
		});
	}
}
