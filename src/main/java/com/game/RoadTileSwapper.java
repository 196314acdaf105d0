/*
 * Keeps an endless gold road from two copies of each tile set: the constructor adds all twelve
 * nodes to the scene, each update leapfrogs the rear copies ahead once the car nears the front
 * road tile, and a race reset puts them back.
 */
package com.game;

public class RoadTileSwapper extends ContextModule {
	private RoadScene roadScene;
	private ModelComponent carModel;

	public RoadTileSwapper(GoldRaceState state) {
		super(state.getLevel());

		this.roadScene = state.getRoadScene();

		carModel = (ModelComponent) roadScene.playerEntity
				.getComponent(ComponentType.MODEL3D);

		initObjects();

	}

	private void addObjects(SceneNode[] objects) {
		getGameContext().getScene().addNode(objects[0]);
		getGameContext().getScene().addNode(objects[1]);
	}

	/**
	 * Moving the rear copy two group lengths puts it one length past the front one, and swapping
	 * keeps index 1 the front copy; with length 300, z 0 and 300 become 300 and 600.
	 */
	private void swapObjects(SceneNode[] objects) {
		objects[0].translate(0, 0, roadScene.roadGroupLength * 2);

		SceneNode temp = objects[0];

		objects[0] = objects[1];
		objects[1] = temp;
	}

	private void resetObjects(SceneNode[] objects) {
		objects[0].reset();
		objects[1].reset();

		// reset returns both to their base place, so the second must be pushed one group length
		// ahead.
		objects[1].translate(0, 0, roadScene.roadGroupLength);

	}

	private void initObjects() {
		addObjects(roadScene.bar1Tiles);
		addObjects(roadScene.bar2Tiles);
		addObjects(roadScene.roadTiles);
		addObjects(roadScene.bridgeTiles);

		addObjects(roadScene.lightTiles);
		addObjects(roadScene.seaTiles);
	}

	private void swapIfClose() {
		// Only the road tiles are measured; the other five sets swap with them so all stay
		// aligned.
		if (carModel.getPosition().distanceTo(roadScene.roadTiles[1].getPosition()) < roadScene.roadGroupLength / 3)
		{
			swapObjects(roadScene.roadTiles);
			swapObjects(roadScene.bar1Tiles);
			swapObjects(roadScene.bar2Tiles);
			swapObjects(roadScene.lightTiles);
			swapObjects(roadScene.seaTiles);
			swapObjects(roadScene.bridgeTiles);
		}
	}

	@Override
	public void update(long ts) {
		swapIfClose();
	}

	@Override
	public void onRaceReset() {
		super.onRaceReset();

		resetObjects(roadScene.roadTiles);
		resetObjects(roadScene.bar1Tiles);
		resetObjects(roadScene.bar2Tiles);
		resetObjects(roadScene.bridgeTiles);
		resetObjects(roadScene.lightTiles);
		resetObjects(roadScene.seaTiles);
	}

}
