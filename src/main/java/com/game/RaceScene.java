/*
 * Runs a normal race scene. initSystems builds the race modules and registers them in systems, and
 * update drives them according to the race state. pause, resume, start and stop forward to the
 * base class and then to the modules or the camera. ScoreBoard is built before RankingReporter and
 * WaypointRenderer, which both read it, and messages the base class leaves unhandled go to
 * WeaponManager.
 */
package com.game;

public class RaceScene extends Race {
    private ItemTriggerSystem itemTriggerSystem;
    private ScoreBoard scoreBoard;
    private RankingReporter rankingReporter;
    private WaypointRenderer waypointRenderer;
    private RaceFinisher raceFinisher;
    private WeaponManager weaponManager;
    private CarAiController aiController;
    private BuffSystem buffSystem;
    private TipArrowController tipArrowController;
    /**
     * Read from GameState.Guide once, at construction. RaceFinisher reads it through isFirstRace
     * to add a first-race task.
     */
    private boolean firstRace = GameState.Guide;
    
    public RaceScene(RaceLevel level) {
        super(level);
    }
    
    @Override
    public RaceType getRaceType() {
        return RaceType.NORMAL;
    }
    
    @Override
    public void update(GameContext context, long deltaTime) {
        // START runs every module. FINISHING keeps only cars, AI, weapons and the finisher, so
        // finishing cars and weapons in flight still move. The camera shaker updates in every state.
        switch(this.getState()) {
            case START:
                super.update(context, deltaTime);
                this.tipArrowController.update(deltaTime);
                this.aiController.update(deltaTime);
                this.itemTriggerSystem.update(deltaTime);
                this.weaponManager.update(deltaTime);
                this.buffSystem.update(deltaTime);
                this.scoreBoard.update(deltaTime);
                this.rankingReporter.update(deltaTime);
                // In START the finisher runs after the score board and ranking reporter, so it
                // sees the lap index and place computed in this frame.
                this.raceFinisher.update(deltaTime);
                this.waypointRenderer.update(deltaTime);
                break;
            case FINISHING:
                this.carController.update(deltaTime);
                this.aiController.update(deltaTime);
                this.weaponManager.update(deltaTime);
                this.raceFinisher.update(deltaTime);
        }
        
        this.cameraShaker.update(deltaTime);
    }
    
    @Override
    public void renderOverlay(FrameBuffer camera) {
        this.waypointRenderer.draw(camera);
    }
    
    @Override
    public boolean handleMessage(int eventType, Object[] params) {
        // WeaponManager only sees events that the base class did not handle. The method returns
        // true in every case, whether or not anything acted on the event.
        boolean success = super.handleMessage(eventType, params);
        if (!success) {
            this.weaponManager.onEvent(eventType, params);
        }
        
        return true;
    }
    
    @Override
    public boolean isFirstRace() {
        return this.firstRace;
    }
    
    @Override
    public RoadLoader getLevel() {
        return this.getRaceLevel();
    }
    
    @Override
    public void destroy() {
        super.destroy();
    }
    
    @Override
    public void pause() {
        super.pause();
        // The base class pauses first, then every module registered in systems.
        this.systems.pauseAll();
    }
    
    @Override
    public void resume() {
        super.resume();
        this.systems.resumeAll();
    }
    
    @Override
    public void stop() {
        super.stop();
        SharedState.cameraController.onRaceStop();
    }
    
    @Override
    public void start() {
        super.start();
        // The AI controller is notified only after the base start has finished.
        this.aiController.onRaceStart();
    }
    
    @Override
    protected void initSystems() {
        // The base systems come first. RaceFinisher is then given the inherited controlSystem.
        super.initSystems();
        this.itemTriggerSystem = new ItemTriggerSystem(this);
        this.scoreBoard = new ScoreBoard(this);
        // RankingReporter and WaypointRenderer share this one scoreBoard instance, so it must be
        // constructed before them.
        this.rankingReporter = new RankingReporter(this, this.scoreBoard);
        this.waypointRenderer = new WaypointRenderer(this, this.scoreBoard);
        this.raceFinisher = new RaceFinisher(this, this.controlSystem);
        this.weaponManager = new WeaponManager(this);
        this.aiController = new CarAiController(this);
        this.buffSystem = new BuffSystem(this);
        this.tipArrowController = new TipArrowController(this);
        // Registration lets pauseAll and resumeAll reach every race module; update still calls
        // each module directly.
        this.systems.add(this.aiController);
        this.systems.add(this.itemTriggerSystem);
        this.systems.add(this.scoreBoard);
        this.systems.add(this.rankingReporter);
        this.systems.add(this.raceFinisher);
        this.systems.add(this.waypointRenderer);
        this.systems.add(this.weaponManager);
        this.systems.add(this.buffSystem);
        this.systems.add(this.tipArrowController);
    }
    
    public CameraShaker getCameraShaker() {
        return this.cameraShaker;
    }
    
    public RaceLevel getRaceLevel() {
        // Narrows the base level to RaceLevel, the type the constructor takes.
        return (RaceLevel)super.getLevel();
    }
}
