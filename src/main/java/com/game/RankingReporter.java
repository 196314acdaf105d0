/*
 * Pushes the player's lap, place, speed and race time to Notifier whenever they change. The values
 * come from the player's ScoreTracker and MoveComponent and from the ScoreBoard clock. The -1
 * starting values make the first update report every value, and onRaceReset restores them for the
 * next race. Speed and time reports are throttled by timers that must reach 100 ms before the next
 * report.
 */
package com.game;

public class RankingReporter extends ContextModule {
    private boolean initialized = false;
    private int lastLap = -1;
    private int lastRank = -1;
    private int lastTime = -1;
    private int lastSpeed = -1;
    private long speedTimer = 0L;
    private long timeTimer = 0L;
    /**
     * Package-visible so LapTimeToast can read the lap index and the lap time.
     */
    ScoreTracker playerScore;
    private ScoreBoard scoreBoard;
    private MoveComponent playerMove;
    private int lapCount;
    
    RankingReporter(RaceScene scene, ScoreBoard scoreBoard) {
        super(scene.getGameContext());
        DebugUtil.assertNotNull(scene);
        this.scoreBoard = scoreBoard;
        this.playerScore = (ScoreTracker)scene.getRaceLevel().playerEntity.getComponent(ComponentType.SCORE);
        this.playerMove = (MoveComponent)scene.getRaceLevel().playerEntity.getComponent(ComponentType.MOVE);
        this.lapCount = scene.getRaceLevel().lapCount;
    }
    
    private void postToast() {
        // The toast is posted to the view so it runs on the view's thread rather than inside the
        // update loop.
        this.getGameContext().getView().post(new LapTimeToast(this));
    }
    
    private void reportTime() {
        // elapsedMs is read from the shared ScoreBoard. While the time is unchanged, timeTimer
        // keeps accumulating, so a changed value is reported at once.
        if (this.timeTimer >= 100L && this.lastTime != this.scoreBoard.elapsedMs) {
            this.lastTime = (int)this.scoreBoard.elapsedMs;
            Notifier.updateTime(this.lastTime);
            this.timeTimer = 0L;
        }
        
    }
    
    private void reportSpeed() {
        // Speed shown is the player's speed truncated to int, with negatives shown as 0.
        if (this.speedTimer >= 100L && this.lastSpeed != this.playerMove.speed) {
            this.lastSpeed = (int)this.playerMove.speed;
            if (this.lastSpeed < 0) {
                this.lastSpeed = 0;
            }
            
            Notifier.updateSpeed(this.lastSpeed);
            this.speedTimer = 0L;
        }
        
    }
    
    private void reportRank() {
        if (this.lastRank != this.playerScore.place) {
            this.lastRank = this.playerScore.place;
            Notifier.updateRanking(this.lastRank);
            GameLog.info("update ranking: " + this.lastRank);
        }
        
    }
    
    /**
     * Lap updates stop once the lap index reaches lapCount, copied from the level. A toast
     * appears from lap 1 onward.
     */
    private void reportLap() {
        if (this.lastLap != this.playerScore.getLapIndex()) {
            this.lastLap = this.playerScore.getLapIndex();
            if (this.lastLap < this.lapCount) {
                // With lapCount 3, indices 0, 1 and 2 are reported and a toast follows 1 and 2.
                // Index 3 is the finish and is not shown, and negative indices show as 0.
                Notifier.updateLap(this.lastLap > 0 ? this.lastLap : 0);
                if (this.lastLap > 0) {
                    this.postToast();
                }
            }
        }
        
    }
    
    private void initReport() {
        // The lap count is sent once per instance, because onRaceReset does not clear initialized.
        if (!this.initialized) {
            Notifier.setLapCount(this.lapCount);
            this.initialized = true;
        }
        
    }
    
    public void update(long deltaTime) {
        if (this.isEnabled()) {
            this.speedTimer += deltaTime;
            this.timeTimer += deltaTime;
            this.initReport();
            this.reportLap();
            this.reportRank();
            this.reportSpeed();
            this.reportTime();
        }
        
    }
    
    @Override
    public void onRaceReset() {
        // Back to the -1 sentinels so every value is reported again on the next update.
        this.lastLap = -1;
        this.lastRank = -1;
        this.lastTime = -1;
        this.lastSpeed = -1;
        this.speedTimer = 0L;
        this.timeTimer = 0L;
    }
}
