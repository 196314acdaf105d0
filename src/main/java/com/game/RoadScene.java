/*
 * Loads the gold race level. After the base load it creates the player car, builds long road,
 * barrier, light and sea groups from the resource nodes, and splits each group into two tiles, the
 * second one group length ahead. The tile arrays and roadGroupLength are package-visible, and
 * getSegments exposes the two barrier tiles. Loading progress is reported between the steps.
 */
package com.game;

public class RoadScene extends RoadLoader {

	private SceneNode roadModel;
	private SceneNode bar1Model;
	private SceneNode bar2Model;
	private SceneNode lightModel;
	private SceneNode seaModel;
	private SceneNode bridgeModel;

	SceneNode[] roadTiles;
	SceneNode[] bar1Tiles;
	SceneNode[] bar2Tiles;
	SceneNode[] lightTiles;
	SceneNode[] seaTiles;
	SceneNode[] bridgeTiles;
	float roadGroupLength;
	float roadWidth;

	public RoadScene(LevelConfig config) {
		super(config);
	}

	/**
	 * Starts from the source nodes and combines tunnelCount - 1 copies into them, each copy
	 * translated by len along z.
	 */
	private SceneNode buildRoadGroup(SceneNode nodes, float len, int tunnelCount) {
		SceneNode outLine = new SceneNode(nodes, false);
		for (int i = 1; i < tunnelCount; i++) {
			SceneNode line = nodes.copy();
			line.translate(0, 0, len);
			line.refresh();

			outLine = SceneNode.combine(outLine, line);
		}

		outLine.setVisible(true);

		return outLine;
	}

	private void createPlayerOfGoldRace(GameContext context) {
        // Must run at most once per load; a player left over from an earlier load trips the
        // assertion.
        DebugUtil.assertTrue(playerEntity == null);
		ObjectParams params = CarCatalog.get(GameState.CAR_ID);
		playerEntity = VehicleFactory.createVehicle(RaceMode.PLAYER_OF_GOLD_RACE, params, this, context);
	}

    private void splitRoadGroup(SceneNode src, SceneNode[] results, float len) {
        results[0] = src;
        // The second tile is a copy shifted by len, so with the group length the two tiles cover
        // consecutive stretches.
        results[1] = results[0].copy();
        results[1].translate(0, 0, len);

        results[0].setVisible(true);
        results[1].setVisible(true);
    }

    private void loadRoadModels(GameContext context) {
        SceneNode roadNode = (SceneNode) ResourceManager.nodes.get("4_road");

        float roadLen = RoadMeasure.length(roadNode);
        roadWidth = RoadMeasure.width(roadNode);

        GameLog.info("road len: " + roadLen);
        roadModel = buildRoadGroup(roadNode, roadLen, 36);
        // The group length assumes 36 road pieces, matching the count passed to buildRoadGroup
        // above, so the two must change together.
        roadGroupLength = 36 * roadLen;
        GameLog.info("road group len: " + roadGroupLength);

        SceneNode bar1Node = (SceneNode) ResourceManager.nodes.get("4_bar_1");
        bar1Model = buildRoadGroup(bar1Node, roadLen, 36);

        SceneNode bar2Node = (SceneNode) ResourceManager.nodes.get("4_bar_2");
        bar2Model = buildRoadGroup(bar2Node, roadLen, 36);

        SceneNode seaNode = (SceneNode) ResourceManager.nodes.get("4_sea");
        float seaLen = RoadMeasure.length(seaNode);
        GameLog.info("sea len: " + seaLen);
        int seaCount = 2;
        seaModel = buildRoadGroup(seaNode, seaLen, seaCount);
        seaModel.translate(0, 10, 0);

        SceneNode bridgeNode = (SceneNode) ResourceManager.nodes.get("4_bridge");
        GameLog.info("bridge len: " + RoadMeasure.length(bridgeNode));
        bridgeModel = bridgeNode;

        SceneNode lightNode = (SceneNode) ResourceManager.nodes.get("4_light");
        lightModel = buildRoadGroup(lightNode, roadLen * 6, 6);
        lightModel.setAlpha(255);


    }

    private void setupRoadTiles() {
        roadTiles = new SceneNode[2];
        bar1Tiles = new SceneNode[2];
        bar2Tiles = new SceneNode[2];
        lightTiles = new SceneNode[2];
        seaTiles = new SceneNode[2];
        bridgeTiles = new SceneNode[2];

        splitRoadGroup(roadModel, roadTiles, roadGroupLength);

        splitRoadGroup(bar1Model, bar1Tiles, roadGroupLength);
        bar1Tiles[0].setAlpha(255);
        bar1Tiles[1].setAlpha(255);

        splitRoadGroup(bar2Model, bar2Tiles, roadGroupLength);

        splitRoadGroup(lightModel, lightTiles, roadGroupLength);
        splitRoadGroup(seaModel, seaTiles, roadGroupLength);

        seaTiles[0].setScale(2.0f);
        seaTiles[1].setScale(2.0f);

        // The bridge is a single node, but it is still paired at the road group spacing.
        splitRoadGroup(bridgeModel, bridgeTiles, roadGroupLength);

        bar1Tiles[0].setRenderLayer(1);
        bar1Tiles[1].setRenderLayer(1);
    }

	@Override
	protected void load(Scene scene) {
		super.load(scene);

		LoadingProgress.setProgress(45);
		createPlayerOfGoldRace(scene.getGameContext());

		LoadingProgress.setProgress(60);
		loadRoadModels(scene.getGameContext());

		LoadingProgress.setProgress(80);
		setupRoadTiles();

		LoadingProgress.setProgress(99);
	}

	@Override
	public SceneNode[] getSegments() {
		// Returns a new array on each call, holding the two barrier tiles.
		return new SceneNode[] { bar1Tiles[0], bar1Tiles[1] };

	}
}
