/*
 * Loads a race track on top of RoadLoader. load reads the start marker, computes the road's z
 * bounds, finds the acceleration trigger nodes, creates the player and one NPC per car config, and
 * prepares the octree of the bar model, raising the loading progress between steps. The order
 * matters: setupCheckpoints reads startPos through getStartPos, which asserts it is set, and
 * createPlayer asserts that no player exists yet. The race modules then read the bounds,
 * waypoints, lap count and start side through the getters and fields.
 */
package com.game;

public class RaceLevel extends RoadLoader {
    /**
     * Center of the model named start. ScoreBoard passes it to every lap check.
     */
    Vector3 startPos;
    SceneNode[] accTriggers;
    /**
     * Filled by BoundsCollector during setupCheckpoints with the road point of highest z; minBound
     * gets the lowest.
     */
    Vector3 maxBound;
    Vector3 minBound;
    private ObjectParams[] carConfigs;
    Vector3[] wayPoints;
    private boolean startInLeft;
    /**
     * Lap count taken from config.circles. RaceFinisher ends the race when the player's lap index
     * equals it, and RankingReporter stops lap updates there.
     */
    public final int lapCount;
    
    public RaceLevel(LevelConfig config, ObjectParams[] carConfigs, Vector3[] wayPoints) {
        super(config);
        this.lapCount = config.circles;
        this.carConfigs = carConfigs;
        this.wayPoints = wayPoints;
    }
    
    private void createPlayer(GameContext gc) {
        // Guards against creating a second player on the same level.
        DebugUtil.assertTrue(this.playerEntity == null);
        ObjectParams params = CarCatalog.get(GameState.CAR_ID);
        this.playerEntity = VehicleFactory.createVehicle(RaceMode.PLAYER_OF_NORMAL_RACE, params, this, gc);
    }
    
    private void createNpcs(Scene scene) {
        // One NPC per car config, so entityCount equals carConfigs.length. An empty array gives a
        // race with only the player.
        this.entities = new Entity[this.carConfigs.length];
        this.entityCount = this.entities.length;
        
        for(int i = 0; i < this.entityCount; ++i) {
            GameLog.info("----------------------------------------");
            GameLog.info("create npc, car: " + this.carConfigs[i].model);
            GameLog.info("create npc, maxSpeed: " + this.carConfigs[i].maxSpeed);
            GameLog.info("create npc, acc: " + this.carConfigs[i].acceleration);
            GameLog.info("create npc, position: " + this.carConfigs[i].position);
            this.entities[i] = VehicleFactory.createVehicle(RaceMode.NPC_OF_NORMAL_RACE, this.carConfigs[i], this, scene.getGameContext());
            this.entities[i].setName("npc" + i);
            DebugUtil.assertNotNull(this.entities[i]);
        }
        
    }
    
    private void findAccTriggers() {
        this.accTriggers = this.loadAccTriggers();
    }
    
    private void setupCheckpoints() {
        // Installing, applying and then removing the controller runs BoundsCollector.computeBounds
        // once over the road mesh, which writes maxBound and minBound into this level.
        this.getRoad().getMesh().setController(new BoundsCollector(this), false);
        this.getRoad().getMesh().applyController();
        this.getRoad().getMesh().removeController();
        // True when the start marker lies at a larger x than the road's center. For example, start
        // x 120 with center x 80 gives true.
        this.startInLeft = this.getStartPos().x > this.getRoad().getCenter().x;
        GameLog.info("isStartInLeft: " + this.startInLeft);
        GameLog.info("2 hp: " + this.maxBound);
        GameLog.info("2 lp: " + this.minBound);
    }
    
    /**
     * Uses the first model from getSegments. An octree is built only if none exists, and
     * serves rendering but not collision.
     */
    private void setupOctree() {
        SceneNode bar = this.getSegments()[0];
        bar.setCollisionMode(1);
        if (bar.getOctree() == null) {
            Octree b2 = new Octree(bar, 500, -1, 1);
            b2.setCollisionUse(false);
            b2.setRenderingUse(true);
            bar.setOctree(b2);
            GameLog.info("bar tris: " + bar.getMesh().getTriangleCount());
        }
        
    }
    
    private SceneNode getRoad() {
        // Model names are built from the config's sceneName, so a scene named city needs a model
        // named city_road.
        String name = this.config.sceneName + "_road";
        SceneNode node = (SceneNode)ResourceManager.models.get(name);
        DebugUtil.assertNotNull(node);
        return node;
    }
    
    private Vector3 getStartPos() {
        DebugUtil.assertNotNull(this.startPos);
        return this.startPos;
    }
    
    private SceneNode[] loadAccTriggers() {
        // Only the trigger group with suffix 1 is looked up.
        String name = this.config.sceneName + "_accTrigger_" + 1;
        SceneNode[] nodes = (SceneNode[])ResourceManager.modelGroups.get(name);
        DebugUtil.assertNotNull(nodes);
        return nodes;
    }
    
    @Override
    protected void load(Scene scene) {
        super.load(scene);
        SceneNode node = (SceneNode)ResourceManager.models.get("start");
        this.startPos = node.getCenter();
        DebugUtil.startTimer("create checkpoint");
        this.setupCheckpoints();
        DebugUtil.endTimer("create checkpoint");
        // Progress goes 45, 50, 55 and 60, then 99 after the octree. load itself never sets it to
        // 100.
        LoadingProgress.setProgress(45);
        DebugUtil.startTimer("create accPoints");
        this.findAccTriggers();
        DebugUtil.endTimer("create accPoints");
        LoadingProgress.setProgress(50);
        DebugUtil.startTimer("create player");
        this.createPlayer(scene.getGameContext());
        DebugUtil.endTimer("create player");
        LoadingProgress.setProgress(55);
        DebugUtil.startTimer("create npc");
        this.createNpcs(scene);
        DebugUtil.endTimer("create npc");
        LoadingProgress.setProgress(60);
        DebugUtil.startTimer("create octree");
        this.setupOctree();
        DebugUtil.endTimer("create octree");
        LoadingProgress.setProgress(99);
    }
    
    @Override
    public void unload() {
        super.unload();
    }
    
    @Override
    public SceneNode[] getSegments() {
        String name = this.config.sceneName + "_bar";
        SceneNode node = (SceneNode)ResourceManager.models.get(name);
        DebugUtil.assertNotNull(node);
        // A new one-element array is built on each call, so setupOctree always works on the _bar
        // model.
        return new SceneNode[]{node};
    }
    
    public Vector3 getMaxBound() {
        return this.maxBound;
    }
    
    public Vector3 getMinBound() {
        return this.minBound;
    }
    
    public Vector3[] getWayPoints() {
        return this.wayPoints;
    }
    
    public boolean isStartInLeft() {
        return this.startInLeft;
    }
}
