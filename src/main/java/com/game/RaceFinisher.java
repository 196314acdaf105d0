package com.game;

/**
 * Ends the race when the player's lap index equals the level's lapCount. After 1000 ms in
 * FINISHING it moves to FINISH and shows the result.
 */
public class RaceFinisher extends ContextModule {
    private SensorControlSystem controlSystem;
    private RaceScene scene;
    private RaceLevel level;
    private ScoreTracker playerScore;
    private ScoreTracker[] scores;
    private MoveComponent playerMove;
    private MoveComponent[] moves;
    private long elapsedMs;
    private String raceTaskName;
    private String firstRaceTaskName;
    
    RaceFinisher(RaceScene scene, SensorControlSystem controlSystem) {
        super(scene.getGameContext());
        this.level = scene.getRaceLevel();
        this.scene = scene;
        this.playerMove = (MoveComponent)scene.getRaceLevel().playerEntity.getComponent(ComponentType.MOVE);
        this.playerScore = (ScoreTracker)scene.getRaceLevel().playerEntity.getComponent(ComponentType.SCORE);
        this.controlSystem = controlSystem;
        this.scores = new ScoreTracker[scene.getCarCount()];
        this.moves = new MoveComponent[scene.getCarCount()];
        
        for(int i = 0; i < scene.getCarCount(); ++i) {
            this.scores[i] = (ScoreTracker)scene.getRaceLevel().entities[i].getComponent(ComponentType.SCORE);
            this.moves[i] = (MoveComponent)scene.getRaceLevel().entities[i].getComponent(ComponentType.MOVE);
        }
        
        this.raceTaskName = Race.getCurrentRaceName();
        if (scene.isFirstRace()) {
            this.firstRaceTaskName = "第一次" + this.raceTaskName;
        }
    }
    
    private void updateByState(long deltaTime) {
        switch(this.scene.getState()) {
            case START:
                // Exact equality: finishing triggers only on the update where the lap index equals
                // lapCount.
                if (this.playerScore.getLapIndex() == this.level.lapCount) {
                    this.finishRace();
                }
                break;
            case FINISHING:
                this.elapsedMs += deltaTime;
                if (this.elapsedMs >= 1000L) {
                    this.scene.setState(RaceState.FINISH);
                    this.showResult();
                }
        }
        
    }
    
    private void finishRace() {
        this.reportPlace();
        this.scene.setState(RaceState.FINISHING);
        this.controlSystem.onRaceReset();
        SharedState.cameraController.onRaceFinishing();
        this.elapsedMs = 0L;
        // A negative acceleration is the same finished marker freezeFinishedCars gives NPCs.
        this.playerMove.acceleration = -this.playerMove.speed;
    }
    
    private void reportPlace() {
        // ScoreBoard stores race place in place. Places 1 to 3 complete the tasks, while
        // lower places report the place. firstRaceTaskName is cleared so it is reported once.
        if (this.playerScore.place <= 3) {
            if (this.firstRaceTaskName != null) {
                ReporterRegistry.taskReporter.onTaskSuccess(this.firstRaceTaskName);
            }
            
            ReporterRegistry.taskReporter.onTaskSuccess(this.raceTaskName);
        } else {
            if (this.firstRaceTaskName != null) {
                ReporterRegistry.taskReporter.onTaskFail(this.firstRaceTaskName, "比赛排名：" + this.playerScore.place);
            }
            
            ReporterRegistry.taskReporter.onTaskFail(this.raceTaskName, "比赛排名：" + this.playerScore.place);
        }
        
        this.firstRaceTaskName = null;
    }
    
    private void showResult() {
        AudioPlayer.getInstance().stopPlayback();
        this.recordResult();
        Notifier.raceFinished();
    }
    
    /**
     * Keeps the map's best time and best place, which map select shows, and saves them.
     */
    private void recordResult() {
        long time = 0L;
        for(int i = 0; i < this.level.lapCount; ++i) {
            time += this.playerScore.getCircleTime(i);
        }
        
        for(java.util.HashMap map : GameState.map) {
            if (Integer.parseInt(map.get("id").toString()) == GameState.MAP_ID) {
                long best = Long.parseLong(map.get("time").toString());
                int ranking = map.get("ranking") == null ? 0 : Integer.parseInt(map.get("ranking").toString());
                map.put("time", best > 0L && best < time ? best : time);
                map.put("ranking", ranking > 0 && ranking < this.playerScore.place ? ranking : this.playerScore.place);
            }
        }
        
        GameDataManager.savePlayerData(this.getGameContext().getContext());
    }
    
    /**
     * Negates a positive acceleration for each NPC on the final lap index. The acceleration > 0
     * check stops it flipping back on the next update.
     */
    private void freezeFinishedCars() {
        for(int i = 0; i < this.level.entityCount; ++i) {
            if (this.moves[i].acceleration > 0.0F && this.scores[i].getLapIndex() == this.level.lapCount) {
                this.moves[i].acceleration = -this.moves[i].acceleration;
            }
        }
        
    }
    
    public void update(long deltaTime) {
        this.freezeFinishedCars();
        this.updateByState(deltaTime);
    }
}
