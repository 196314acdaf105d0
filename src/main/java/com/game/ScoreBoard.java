/*
 * Keeps the race clock and the standings. The player's and each NPC's ScoreTracker get positions
 * from their model components and lap checks against the level's start position. Each tracker also
 * gets a score, which sortRanking turns into places. RankingReporter reads elapsedMs for the time
 * display, and RankingReporter and RaceFinisher read the trackers' place fields. onRaceReset
 * re-enables the board and zeroes the clock and all trackers before a new race.
 */
package com.game;

/**
 * Each update reads positions, checks laps, advances the clock, updates scores and ranks all cars.
 * Each tracker's place is 1 for the leader.
 */
public class ScoreBoard extends ContextModule {
    private RaceLevel level;
    private ModelComponent playerModel;
    private ModelComponent[] npcModels;
    private ScoreTracker playerScore;
    private ScoreTracker[] npcScores;
    private Vector3 playerPosition;
    private Vector3[] npcPositions;
    private int[] sortedIndex;
    private float[] sortedScore;
    /**
     * Race time in ms, zeroed only by onRaceReset. It is package-visible for RankingReporter.
     */
    long elapsedMs;
    private int npcCount;
    private int rankCount;
    private String timeText = "00 : 00";
    
    ScoreBoard(RaceScene scene) {
        super(scene.getGameContext());
        DebugUtil.assertNotNull(scene);
        this.level = scene.getRaceLevel();
        DebugUtil.assertNotNull(this.level);
        this.npcCount = this.level.entityCount;
        // NPCs plus the player. The player starts in last place until the first sortRanking.
        this.rankCount = this.npcCount + 1;
        this.playerScore = (ScoreTracker)this.level.playerEntity.getComponent(ComponentType.SCORE);
        this.playerScore.place = this.rankCount;
        this.playerModel = (ModelComponent)this.level.playerEntity.getComponent(ComponentType.MODEL3D);
        this.npcScores = new ScoreTracker[this.npcCount];
        this.npcModels = new ModelComponent[this.npcCount];
        this.npcPositions = new Vector3[this.npcCount];
        
        for(int i = 0; i < this.npcCount; ++i) {
            this.npcScores[i] = (ScoreTracker)scene.getRaceLevel().entities[i].getComponent(ComponentType.SCORE);
            this.npcModels[i] = (ModelComponent)scene.getRaceLevel().entities[i].getComponent(ComponentType.MODEL3D);
        }
        
        // One slot per car: slots 0 to npcCount-1 hold NPCs and the last slot holds the player.
        this.sortedIndex = new int[this.rankCount];
        this.sortedScore = new float[this.rankCount];
    }
    
    private void addTime(long deltaTime) {
        this.elapsedMs += deltaTime;
        DebugUtil.assertTrue(this.elapsedMs >= 0L);
        this.timeText = Race.formatTime(this.elapsedMs);
    }
    
    private void updateScores() {
        this.playerScore.updateScore(this.playerPosition);
        
        for(int i = 0; i < this.npcCount; ++i) {
            this.npcScores[i].updateScore(this.npcPositions[i]);
        }
        
    }
    
    private void recordLapTimes() {
        this.playerScore.recordCircle(this.elapsedMs);
        if (DebugFlags.npcLapsEnabled()) {
            for(int i = 0; i < this.npcCount; ++i) {
                this.npcScores[i].recordCircle(this.elapsedMs);
            }
        }
        
    }
    
    private void checkLaps() {
        if (DebugFlags.playerLapsEnabled()) {
            // Each car is checked against the start marker using the position read earlier in this
            // frame.
            this.playerScore.checkLap(this.level.startPos, this.playerPosition);
        }
        
        if (DebugFlags.npcLapsEnabled()) {
            for(int i = 0; i < this.npcCount; ++i) {
                this.npcScores[i].checkLap(this.level.startPos, this.npcPositions[i]);
            }
        }
        
    }
    
    private void readPositions() {
        this.playerPosition = this.playerModel.getPosition();
        
        for(int i = 0; i < this.npcCount; ++i) {
            this.npcPositions[i] = this.npcModels[i].getPosition();
        }
        
    }
    
    private void sortRanking() {
        int rank;
        for(rank = 0; rank < this.npcCount; ++rank) {
            // Ids are 1-based. NPC i gets i + 1 and the player gets rankCount, so id minus 1 maps
            // back to an NPC index, or to npcCount for the player.
            this.sortedIndex[rank] = rank + 1;
            this.sortedScore[rank] = this.npcScores[rank].getScore();
        }
        
        this.sortedScore[this.npcCount] = this.playerScore.getScore();
        this.sortedIndex[this.npcCount] = this.rankCount;
        
        // bubble sort, highest score first
        int pos;
        for(int col = 0; col < this.npcCount; ++col) {
            for(pos = 0; pos < this.npcCount - col; ++pos) {
                // Strict < keeps tied scores in their order, so a tied NPC stays ahead of the
                // player. Example with NPC scores 5 and 9 and player score 7: the scores sort to
                // 9, 7, 5 with ids 2, 3, 1, giving NPC 1 place 1, the player place 2 and NPC 0
                // place 3.
                if (this.sortedScore[pos] < this.sortedScore[pos + 1]) {
                    float tempScore = this.sortedScore[pos];
                    this.sortedScore[pos] = this.sortedScore[pos + 1];
                    this.sortedScore[pos + 1] = tempScore;
                    int tempIndex = this.sortedIndex[pos];
                    this.sortedIndex[pos] = this.sortedIndex[pos + 1];
                    this.sortedIndex[pos + 1] = tempIndex;
                }
            }
        }
        
        for(rank = 0; rank < this.rankCount; ++rank) {
            pos = this.sortedIndex[rank] - 1;
            int place = rank + 1;
            if (pos == this.npcCount) {
                this.playerScore.place = place;
            } else {
                this.npcScores[pos].place = place;
            }
        }
        
    }
    
    public void update(long deltaTime) {
        if (this.isEnabled()) {
            this.readPositions();
            this.checkLaps();
            // The time is added before recordLapTimes, so recordCircle receives a clock that
            // already includes this frame.
            this.addTime(deltaTime);
            this.recordLapTimes();
            this.updateScores();
            this.sortRanking();
        }
        
    }
    
    @Override
    public void onRaceReset() {
        this.enable();
        this.timeText = "0:0";
        this.elapsedMs = 0L;
        this.playerScore.reset();
        ScoreTracker[] npcScores = this.npcScores;
        
        for(ScoreTracker score : npcScores) {
            score.reset();
        }
        
    }
}
