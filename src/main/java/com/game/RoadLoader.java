/*
 * Loads a track's resources into a scene in a fixed order: textures, then the sky box, then the
 * road model. It reports loading progress of 10, 25 and 38 along the way and times each step.
 * Every resource path is built from config.roadType or config.textureXml. Subclasses supply the
 * road segments, and unload drops the entity array.
 */
package com.game;

/**
 * 创建赛道
 */
public abstract class RoadLoader {

    public Entity playerEntity;
    public Entity[] entities;
    public int entityCount;
    public LevelConfig config;
    
    /**
     * Construct the level from given parameters.
     * @param config parameter of race level.
     */
    public RoadLoader(LevelConfig config) {
        this.config = config;
    }

    /**
     * roadType picks the root node id whose position is logged: city gives city_road, sea gives
     * sea_road, desert gives desert_road and gold gives 4_road. The lookup feeds only the debug
     * log.
     */
    private void loadRoadModel(Scene scene) {
        ResourceManager.xmlLoader.load(scene, getModelPath());
        String rootID = "";
        // config.roadType must be non-null, since equals is called on it.
        if (config.roadType.equals("city")) {
        	rootID = "city_road";
        } else if (config.roadType.equals("sea")) {
        	rootID = "sea_road";
        } else if (config.roadType.equals("desert")) {
        	rootID = "desert_road";
        } else if (config.roadType.equals("gold")) {
        	rootID = "4_road";
        }
        DebugLog.log("road", config.roadType + " road centery: " + ((SceneNode) ResourceManager.models.get(rootID)).getPosition());

    }
    
    public abstract SceneNode[] getSegments();

    /**
     * A roadType of city gives road/models/xml/city.xml.
     */
    public String getModelPath() {
        return "road/models/xml/" + config.roadType + ".xml";
    }

    private void loadSkyBox(Scene scene) {
        Sky.createSingleton();
        Sky.getInstance().setTexture(config.skyTexture, 
                scene.getGameContext().getFrameBuffer());
    }
    
    /**
     * Three texture lists are loaded: the level's own list, the one shared by its road type, and
     * the common share.xml.
     */
    private void loadTextures(Scene scene) {
        ResourceManager.xmlLoader.load(scene, getTextureXmlPath());
		ResourceManager.xmlLoader.load(scene, getSharePath());
		ResourceManager.xmlLoader.load(scene, "road/textures/xml/share.xml");
    }

    /**
     * Textures load before the sky and the road model. Progress values rise monotonically through
     * the load.
     */
    protected void load(Scene scene) {
        LoadingProgress.setProgress(10);
        DebugUtil.startTimer("create texture");
        loadTextures(scene);
        DebugUtil.endTimer("create texture");
        LoadingProgress.setProgress(25);
        DebugUtil.startTimer("create sky");
        loadSkyBox(scene);
        DebugUtil.endTimer("create sky");
        LoadingProgress.setProgress(38);
        DebugUtil.startTimer("create model");
        loadRoadModel(scene);
        DebugUtil.endTimer("create model");
    }
    
    /**
     * A roadType of sea gives road/textures/xml/sea_share.xml.
     */
    public String getSharePath() {
        return "road/textures/xml/" + config.roadType + "_share.xml"; 
    }

    public String getTextureXmlPath() {
        return "road/textures/xml/" + config.textureXml + ".xml"; 
    }
    
    /**
     * Only the entity array is released; playerEntity, entityCount and config keep their values.
     */
    public void unload() {
        entities = null;
    }
}
