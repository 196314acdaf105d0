/*
 * Prices collected gold so that a race's total tends toward a prize limit. After every 5 seconds
 * of enabled ticks it estimates how many coins the rest of the race will yield, using the
 * collection rate and the remaining time, and spreads the unearned part of the limit over them as
 * raceGoldValue. awardGold then adds that value, times the shared multiplier, for each ordinary
 * coin, while coins worth 200000 or more keep their own value.
 */
package com.game;

public class GoldPrizeSystem extends ContextModule {

    private PrizeComponent prize;
    private int intervalCount;
    private RaceTimer raceTimer;

    /**
     * Default cap. The constructor replaces it with three times the last gold won, or with 150000
     * when that product is not positive.
     */
    private int prizeLimit = 200000;
    private int raceGoldValue;

    private int goldGainCount = 0;
    private long intervalElapsedMs = 0;
    private int prizeAwarded = 0;

    public GoldPrizeSystem(GoldRaceState race, RaceTimer raceTimer) {
        super(raceTimer.getGameContext());
        this.raceTimer = raceTimer;
        prize = (PrizeComponent) race.getRoadScene().playerEntity.getComponent(ComponentType.PRIZE);

        prizeLimit = (int) (ViewUtils.getLastGoldWon() * 3);

        GameLog.info("prize limit: " + prizeLimit);
        if (prizeLimit <= 0) {
            prizeLimit = 150000;
        }
    }

    private void updateRaceGoldValue() {
        GameLog.info("prize limit: " + prizeLimit);

        // Coins per 5-second interval so far. intervalCount is at least 1 here, because onGoldTick
        // increments it before calling this.
        float goldNumPer5s = (float) goldGainCount / intervalCount;
        GameLog.info("gold num per 5 s: " + goldNumPer5s);

        long left = raceTimer.getRemainingTime();
        GameLog.info("race left time: " + left);

        // Large awards counted in prizeAwarded are taken out, so only ordinary gold uses up the
        // limit.
        long accumedPrize = prize.prizeValue - prizeAwarded;
        float leftPrize = prizeLimit - accumedPrize;
        GameLog.info("race left prize: " + leftPrize);

        float goldNumInRaceLeft = goldNumPer5s * ((float) left / 5000);
        GameLog.info("race left gold num: " + goldNumInRaceLeft);
        // For example, with a limit of 150000, 30000 earned, 2 coins per interval and 20000 ms
        // left, 8 coins are expected, so each is worth 120000 / 8 = 15000.
        raceGoldValue = (int) (leftPrize / goldNumInRaceLeft);
        // Falls back to 888 when the limit is already used up or when at most one more coin is
        // expected.
        if (raceGoldValue <= 0 || goldNumInRaceLeft <= 1.0f) {
            raceGoldValue = 888;
        }
        GameLog.info("race gold value: " + raceGoldValue);
    }

    public void addPrizeLimit(int value) {
        prizeLimit += value;
    }

    public void onGoldTick(long delta) {
        if (isEnabled()) {
            intervalElapsedMs += delta;
            if (intervalElapsedMs >= 5000) {
                intervalCount++;
                updateRaceGoldValue();
                intervalElapsedMs = 0;
            }
        }
    }

    void awardGold(int value) {
        // large awards keep their own value and are excluded from the limit calculation
        if (raceGoldValue == 0 || value >= 200000) {
            if (value >= 200000) {
                prizeAwarded += value;
            }
            prize.prizeValue += value * GoldRaceState.multiplier;
        } else {
            // Once a race value is set, ordinary coins ignore their own value: with a race value
            // of 15000 and a multiplier of 2, each coin adds 30000.
            prize.prizeValue += raceGoldValue * GoldRaceState.multiplier;
        }

    }

    public int getPrizeLimit() {
        return prizeLimit;
    }

    public void incrementGoldCount() {
        goldGainCount++;
    }
}
