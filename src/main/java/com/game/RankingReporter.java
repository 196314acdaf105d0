package com.game;

/**
 * Sends HUD updates only when a value changes. Speed and time go out at most once per 100 ms.
 */
public class RankingReporter extends ContextModule {
    private boolean initialized = false;
    private int lastPlace = -1;
    private int lastRank = -1;
    private int lastBest = -1;
    private int lastSpeed = -1;
    private long speedTimer = 0L;
    private long rankTimer = 0L;
    ScoreTracker playerScore;
    private ScoreBoard scoreBoard;
    private MoveComponent playerMove;
    private int rankLimit;
    
    RankingReporter(RaceScene scene, ScoreBoard scoreBoard) {
        super(scene.getGameContext());
        DebugUtil.assertNotNull(scene);
        this.scoreBoard = scoreBoard;
        this.playerScore = (ScoreTracker)scene.getRaceLevel().playerEntity.getComponent(ComponentType.SCORE);
        this.playerMove = (MoveComponent)scene.getRaceLevel().playerEntity.getComponent(ComponentType.MOVE);
        this.rankLimit = scene.getRaceLevel().lapCount;
    }
    
    private void postToast() {
        this.getGameContext().getView().post(new LapTimeToast(this));
    }
    
    private void reportBest() {
        // Elapsed time is truncated to int milliseconds, and the comparison is against that int
        // copy.
        if (this.rankTimer >= 100L && this.lastBest != this.scoreBoard.elapsedMs) {
            this.lastBest = (int)this.scoreBoard.elapsedMs;
            Notifier.updateTime((long)this.lastBest);
            this.rankTimer = 0L;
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
     * Lap updates stop once the lap index reaches rankLimit, the level's lapCount. A toast
     * appears from lap 1 onward.
     */
    private void reportPlace() {
        if (this.lastPlace != this.playerScore.getLapIndex()) {
            this.lastPlace = this.playerScore.getLapIndex();
            if (this.lastPlace < this.rankLimit) {
                Notifier.updateLap(this.lastPlace > 0 ? this.lastPlace : 0);
                if (this.lastPlace > 0) {
                    this.postToast();
                }
            }
        }
        
    }
    
    private void initReport() {
        if (!this.initialized) {
            Notifier.setLapCount(this.rankLimit);
            this.initialized = true;
        }
        
    }
    
    public void update(long deltaTime) {
        if (this.isEnabled()) {
            this.speedTimer += deltaTime;
            this.rankTimer += deltaTime;
            this.initReport();
            this.reportPlace();
            this.reportRank();
            this.reportSpeed();
            this.reportBest();
        }
        
    }
    
    @Override
    public void onRaceReset() {
        // -1 forces every value to be re-sent on the next update. initialized stays set, so the
        // lap count is not re-sent.
        this.lastPlace = -1;
        this.lastRank = -1;
        this.lastBest = -1;
        this.lastSpeed = -1;
        this.speedTimer = 0L;
        this.rankTimer = 0L;
    }
}
