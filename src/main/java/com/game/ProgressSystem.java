/*
 * Pushes race progress to the UI from the game loop. It shows the remaining time at most about
 * once a second, and whenever the player's prize changes it posts a task to the main handler that
 * updates the gold display.
 */
package com.game;

public class ProgressSystem extends ContextModule {

    private long lastUpdate = 0;
    private RaceTimer raceTimer;

    /**
     * Package-visible because UpdateGoldTask reads it on the handler thread after tick has set it.
     */
    long lastPrize;

    private PrizeComponent prize;

    public ProgressSystem(GoldRaceState r, RaceTimer raceTimer) {
        super(r.getGameContext());
        this.raceTimer = raceTimer;

        prize = (PrizeComponent) r.getRoadScene().playerEntity.getComponent(ComponentType.PRIZE);
    }

    private void showRemainingTime() {
        Notifier.showRemainingTime(raceTimer.getRemainingTime());
    }

    private void checkPrizeChanged() {
        if (lastPrize != prize.prizeValue) {
            lastPrize = prize.prizeValue;
            SharedState.handler.post(new UpdateGoldTask(this));
        }
    }

    private void throttleUpdate() {
        if (lastUpdate == 0) {
            lastUpdate = System.currentTimeMillis();
            showRemainingTime();
        } else if (System.currentTimeMillis() - lastUpdate > 1000) {
            lastUpdate = System.currentTimeMillis();
            showRemainingTime();
        }
    }

	public void tick(long delta) {
		if (isEnabled()) {
			throttleUpdate();
			checkPrizeChanged();
		}
	}

    @Override
    public void onRaceReset() {
        super.onRaceReset();
        // Zeroing both fields makes the first tick after a reset show the time, and any nonzero
        // prize, at once.
        lastPrize = 0;
        lastUpdate = 0;
    }

}
