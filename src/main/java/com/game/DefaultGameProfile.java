package com.game;

import android.content.Context;

public class DefaultGameProfile implements GameProfile {

	@Override
	public void init(Context context) {
		GameSettings.highQuality = true;
		GameSettings.colorScale = 0.003921569f;
		GameSettings.colorOffset = 0.0f;
		GameSettings.farDistance = 7000;
		GameSettings.cacheEnabled = true;

		GLState.setCullFace(false);
		GLState.setDepthTest(true);

		// Overwrites GameConfig2 statics, so earlier settings are replaced; vsync ends up off,
		// unlike the GameConfig2 default.
		GameConfig2.enableDebug = false;
		GameConfig2.enableAudio = true;
		GameConfig2.skipIntro = false;

		GameConfig2.showFps = false;
		GameConfig2.vsync = false;
	}

	@Override
	public boolean isDebugMode() {
		return false;
	}

	@Override
	public boolean isSingleTouch() {
		return false;
	}

	@Override
	public int getSampleCount() {
		// Returns 1 while GameConfig2.sampleCount defaults to 4; the two are not linked here.
		return 1;
	}

	@Override
	public int getSceneType() {
		// Comes from the global DebugFlags, and BaseScene.applyProfile also uses it as the fps
		// limit.
		return DebugFlags.sceneType;
	}
}
