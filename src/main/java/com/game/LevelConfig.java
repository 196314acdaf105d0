package com.game;

/**
 * One race's settings from the "env" node of its race file. The model name also names the road
 * type, the scene nodes and the waypoint file.
 */
public class LevelConfig {
    public final int raceIndex;
    public final String modelName;
    public final String sceneName;
    public final String roadType;
    public final String theme;
    public final String textureXml;
    public final String skyTexture;
    public int circles;

    public LevelConfig(int raceIndex, String model, String texture, String sky, int circles) {
        this.raceIndex = raceIndex;
        this.modelName = model;
        this.sceneName = model;
        this.roadType = model;
        this.theme = model;
        this.textureXml = texture;
        this.skyTexture = sky;
        this.circles = circles;
    }
}
