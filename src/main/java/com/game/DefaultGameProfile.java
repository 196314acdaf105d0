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

		// Overwrites EngineConfig statics, so earlier settings are replaced; vsync ends up off,
		// unlike the EngineConfig default.
		EngineConfig.enableDebug = false;
		EngineConfig.enableAudio = true;
		EngineConfig.debugChecks = false;

		EngineConfig.showFps = false;
		EngineConfig.vsync = false;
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
	public int getFirstSceneId() {
		// Returns 1 while EngineConfig.sampleCount defaults to 4; the two are not linked here.
		return 1;
	}

	@Override
	public int getFpsLimit() {
		// Comes from the global DebugFlags, and BaseGame.applyProfile also uses it as the fps
		// limit.
		return DebugFlags.fpsLimit;
	}
}
