/*
 * Builds car entities for a race from ObjectParams. Every car gets a copied, textured model placed
 * at its spawn position, a move component, a hidden shadow and an effect component. Player cars
 * add collision and controller components and, when the selected car is strengthened, an extra
 * attached model. Normal-race cars add a score tracker from the level, NPCs add AI and a waypoint
 * path, and gold-race players add a prize component. Players get a buff item use rate of 100; NPCs
 * take theirs from params.
 */
package com.game;

/**
 * 车的创建
 */

public class VehicleFactory {
    /**
     * Spawn point that createVehicle writes into params.position for both player modes; an NPC keeps
     * whatever shape its params already carry.
     */
    private static final Vector3 START_POSITION = new Vector3(-2198.462f, 12.271f, -1565.639f);

    /**
     * The tracker is initialised from the level's bounds, its start side and its lap count.
     */
    private static ScoreTracker createSpawnConfig(RaceLevel level) {
        ScoreTracker spawnComp = new ScoreTracker();
        spawnComp.init(level.getMaxBound(), level.getMinBound(), level.isStartInLeft(),
                       level.lapCount);
        return spawnComp;
    }

    /**
     * Copies the cached model so each car owns its node. Layer 2 is the default, and createNpc
     * overrides it.
     */
    private static ModelComponent loadCarModel(String name, String textureName) {
        SceneNode carNode = ((SceneNode) ResourceManager.models.get(name)).copy();
        carNode.setTexture(textureName);
        carNode.setLayer(2);
        ModelComponent modelComp = new ModelComponent();
        modelComp.setModel(carNode);
        return modelComp;
    }

    private static ModelComponent loadCarModelAt(String name, String textureName,
                                                 Vector3 startPos) {
        ModelComponent modelComp = loadCarModel(name, textureName);
        SceneNode model = modelComp.getModel();
        DebugLog.log("road", "car src pos: " + model.getPosition());
        // A null position leaves the copied model wherever its copy sits.
        if (startPos != null) {
            model.translate(new Vector3());
            Vector3 pos = Vector3.copy(startPos).add(model.getPosition());
            // The start position's y is discarded and replaced with half the model height plus
            // 0.5, and x is shifted by 26. A height of 4 gives y = 2.5.
            pos.y = modelComp.height * 0.5f + 0.5f;
            pos.x = pos.x + 26.0f;
            model.translate(pos);
            DebugLog.log("road", "car dst pos: " + model.getPosition());
        }
        return modelComp;
    }

    /**
     * A strengthened car gets each upgrade added on top, so acceleration 100 with
     * accelerationUpgrade 20 gives 120.
     */
    private static MoveComponent createMoveComponent(ObjectParams params) {
        float acceleration = params.acceleration;
        float maxSpeed = params.maxSpeed;
        float turnRate = params.turnRate;
        if (params.strengthened) {
            acceleration = acceleration + params.accelerationUpgrade;
            maxSpeed = maxSpeed + params.maxSpeedUpgrade;
            turnRate = turnRate + params.turnRateUpgrade;
            GameLog.info("enchanced car!");
        }

        MoveComponent moveComp = new MoveComponent();
        moveComp.setup(acceleration, maxSpeed, turnRate);
        return moveComp;
    }

    /**
     * Built like a normal player, but with a prize component and no score tracker.
     */
    private static Entity createGoldPlayer(RoadScene scene, ObjectParams params, GameContext owner) {
        Entity entity = Entity.create("player", owner);
        attachCarComponents(entity, params, owner.getWorld());
        attachBaseComponents(entity);
        entity.addComponent(new PrizeComponent());
        BuffComponent buffComp = new BuffComponent();
        buffComp.setItemUseRate(100.0f);
        entity.addComponent(buffComp);
        return entity;
    }

    /**
     * NPCs get no collision or controller component. Their buff value comes from params.itemUseRate,
     * and they follow the level's way points.
     */
    private static Entity createNpc(RaceLevel level, ObjectParams params, GameContext owner) {
        Entity entity = Entity.create("npc", owner);
        attachCarComponents(entity, params, owner.getWorld());
        ((ModelComponent) entity.getComponent(ComponentType.MODEL3D)).getModel().setLayer(1);
        entity.addComponent(createSpawnConfig(level));
        BuffComponent buffComp = new BuffComponent();
        buffComp.setItemUseRate(params.itemUseRate);
        entity.addComponent(buffComp);
        entity.addComponent(new AiComponent());
        WaypointTracker path = new WaypointTracker();
        path.setPoints(level.getWayPoints());
        entity.addComponent(path);
        return entity;
    }

    /**
     * Mutates the caller's params.position in the player modes. Level is cast per mode, RaceLevel for
     * normal races and RoadScene for gold, so a mismatched type throws ClassCastException. An
     * unlisted mode throws RuntimeException.
     */
    public static Entity createVehicle(RaceMode raceMode, ObjectParams params, RoadLoader level,
                                GameContext owner) {
        Entity entity;
        switch (raceMode) {
            case PLAYER_OF_NORMAL_RACE:
                // Both player modes assign the same static START_POSITION instance to the caller's
                // params.
                params.position = START_POSITION;
                entity = createPlayer((RaceLevel)level, params, owner);
                break;
            case NPC_OF_NORMAL_RACE:
                entity = createNpc((RaceLevel) level, params, owner);
                break;
            case PLAYER_OF_GOLD_RACE:
                params.position = START_POSITION;
                entity = createGoldPlayer((RoadScene) level, params, owner);
                break;
            default:
                throw new RuntimeException("错误的车辆类型：" + raceMode);
        }
        DebugUtil.assertNotNull(entity);
        return entity;
    }

    /**
     * Must run after attachCarComponents, because it reads the MODEL3D component that call adds.
     * The collision shape is an ellipsoid fitted to that model.
     */
    private static void attachBaseComponents(Entity entity) {
        CollisionComponent collisionComp = new CollisionComponent();
        ModelComponent modelComp = (ModelComponent) entity.getComponent(ComponentType.MODEL3D);
        collisionComp.fitToModel(modelComp.getModel(), CollisionShape.ELLIPSOID);
        entity.addComponent(collisionComp);
        entity.addComponent(new ControllerComponent());
        // Whether the extra model is attached depends on GameState.CAR_ID, not on
        // params.strengthened.
        attachSpecialModel(modelComp.getModel(), entity.getContext().getWorld());
    }

    private static void attachCarComponents(Entity entity, ObjectParams params,
                                            EffectContext world) {
        ModelComponent modelComp = loadCarModelAt(params.model, params.texture, params.position);
        entity.addComponent(modelComp);
        entity.addComponent(createMoveComponent(params));
        // The car node joins the world before the shadow, which is parented to it.
        world.addNode(modelComp.getModel());
        attachShadow(modelComp.getModel(), world);
        entity.addComponent(new EffectComponent());
    }

    private static void attachShadow(SceneNode car, EffectContext world) {
        SceneNode shadow = ((SceneNode) ResourceManager.models.get("car_shadow")).copy();
        DebugUtil.assertNotNull(shadow);
        GameLog.info("shadow center1: " + shadow.getPosition());
        // The shadow is placed at the car's position and then parented with offset (0, 0.8, 3) and
        // scale 1.3. It starts hidden.
        shadow.setWorldPosition(car.getPosition());
        shadow.setParent(car);
        shadow.setVisible(false);
        shadow.setOffset(0, 0.8f, 3.0f);
        shadow.setScale(1.3f);
        world.addNode(shadow);
        GameLog.info("shadow center2: " + shadow.getPosition());
        GameLog.info("car center: " + car.getPosition());
    }

    private static void attachSpecialModel(SceneNode car, EffectContext world) {
        if (ViewUtils.isCarStrengthened(GameState.CAR_ID)) {
            // File names use CAR_ID + 1, so a CAR_ID of 0 loads car_1_weiyi.ser and
            // car_1_weiyi.png.
            String weiyiFile = "car/models/car_" + (GameState.CAR_ID + 1) + "_weiyi.ser";
            String weiyiTex = "car/textures/car_" + (GameState.CAR_ID + 1) + "_weiyi.png";
            SceneNode weiyi;
            // If either cached name exists, the cached node itself is reused instead of a copy;
            // otherwise both the model and the texture are loaded under those names.
            if (ResourceManager.models.contains("weiyi_model")
                || ResourceManager.textures.contains("weiyi_texture")) {
                weiyi = (SceneNode) ResourceManager.models.get("weiyi_model");
            } else {
                weiyi = ResourceManager.models.load("weiyi_model", weiyiFile);
                ResourceManager.textures.load("weiyi_texture", weiyiTex, true);
            }
            weiyi.setTexture("weiyi_texture");
            // The extra model is moved by the car's pivot, then hidden and parented to the car.
            weiyi.translate(car.getPivot());
            weiyi.setCastShadow(true);
            weiyi.setVisible(false);

            SceneNode[] children = weiyi.getChildren();
            if (weiyi.getChildren().length != 0) {
                weiyi.addChild(children[0]);
            }

            weiyi.setParent(car);
            world.addNode(weiyi);
        }
    }

    /**
     * A normal-race player gets the base player components, a score tracker from the level, and a
     * buff use rate of 100.
     */
    private static Entity createPlayer(RaceLevel level, ObjectParams params, GameContext owner) {
        Entity entity = Entity.create("player", owner);
        attachCarComponents(entity, params, owner.getWorld());
        attachBaseComponents(entity);
        entity.addComponent(createSpawnConfig(level));
        BuffComponent buffComp = new BuffComponent();
        buffComp.setItemUseRate(100.0f);
        entity.addComponent(buffComp);
        return entity;
    }
}
