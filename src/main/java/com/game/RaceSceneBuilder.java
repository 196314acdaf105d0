package com.game;

/**
 * Builds the game's scenes. Scene 1, the only one the game asks for, is the race of the chosen
 * map: the gold race for the gold maps 50, 51 and 52 (gold races 1 to 3), the normal race of the
 * map's number otherwise.
 */
public class RaceSceneBuilder extends SceneBuilder {

	@Override
	public Scene createScene(int sceneId) {
		if (sceneId != 1) {
			throw new RuntimeException("unknown scene: " + sceneId);
		}
		return new Scene(sceneId, getGameContext()) {
			@Override
			protected void enter() {
				int mapId = GameState.MAP_ID;
				if (ViewUtils.isGoldMap(mapId)) {
					RaceLoader.enterGoldRace(this, mapId - 49);
				} else {
					RaceLoader.enterNormalRace(this, mapId);
				}
			}
		};
	}
}
