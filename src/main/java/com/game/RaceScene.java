package com.game;

/**
 * Normal race: builds the race modules, runs them per state and hands unhandled messages to the
 * weapon manager.
 */
public class RaceScene extends Race {
    private ItemTriggerSystem cameraController;
    private ScoreBoard scoreBoard;
    private RankingReporter rankingReporter;
    private WaypointRenderer trackController;
    private RaceFinisher finishHandler;
    private WeaponManager weaponManager;
    private CarAiController hudController;
    private BuffSystem itemController;
    private TipArrowController timerController;
    private boolean debug = GameState.Guide;
    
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
        // finishing cars and weapons in flight still move. The renderer updates in every state.
        switch(this.getState()) {
            case START:
                super.update(context, deltaTime);
                this.timerController.update(deltaTime);
                this.hudController.update(deltaTime);
                this.cameraController.update(deltaTime);
                this.weaponManager.update(deltaTime);
                this.itemController.update(deltaTime);
                this.scoreBoard.update(deltaTime);
                this.rankingReporter.update(deltaTime);
                this.finishHandler.update(deltaTime);
                this.trackController.update(deltaTime);
                break;
            case FINISHING:
                this.carController.update(deltaTime);
                this.hudController.update(deltaTime);
                this.weaponManager.update(deltaTime);
                this.finishHandler.update(deltaTime);
        }
        
        this.renderer.update(deltaTime);
    }
    
    @Override
    public void renderOverlay(FrameBuffer camera) {
        this.trackController.draw(camera);
    }
    
    @Override
    public boolean handleMessage(int eventType, Object[] params) {
        // Unhandled messages go to the weapon manager. This always returns true, so every message
        // counts as consumed.
        boolean success = super.handleMessage(eventType, params);
        if (!success) {
            this.weaponManager.onEvent(eventType, params);
        }
        
        return true;
    }
    
    @Override
    public boolean isOver() {
        // Returns the first-race flag captured at construction; RaceFinisher uses it to add a
        // first-race task title.
        return this.debug;
    }
    
    @Override
    public RoadLoader getEngine() {
        return this.getRaceLevel();
    }
    
    @Override
    public void destroy() {
        super.destroy();
    }
    
    @Override
    public void pause() {
        super.pause();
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
        SharedState.scene.onRaceStop();
    }
    
    @Override
    public void start() {
        super.start();
        this.hudController.onRaceStart();
    }
    
    @Override
    protected void initSystems() {
        // ScoreBoard must be built before RankingReporter and WaypointRenderer, which take it.
        // Each module is then added to systems so pause and resume reach it.
        super.initSystems();
        this.cameraController = new ItemTriggerSystem(this);
        this.scoreBoard = new ScoreBoard(this);
        this.rankingReporter = new RankingReporter(this, this.scoreBoard);
        this.trackController = new WaypointRenderer(this, this.scoreBoard);
        this.finishHandler = new RaceFinisher(this, this.hud);
        this.weaponManager = new WeaponManager(this);
        this.hudController = new CarAiController(this);
        this.itemController = new BuffSystem(this);
        this.timerController = new TipArrowController(this);
        this.systems.add(this.hudController);
        this.systems.add(this.cameraController);
        this.systems.add(this.scoreBoard);
        this.systems.add(this.rankingReporter);
        this.systems.add(this.finishHandler);
        this.systems.add(this.trackController);
        this.systems.add(this.weaponManager);
        this.systems.add(this.itemController);
        this.systems.add(this.timerController);
    }
    
    public CameraShaker getRoot() {
        return this.renderer;
    }
    
    public RaceLevel getRaceLevel() {
        return (RaceLevel)super.getEngine();
    }
}
