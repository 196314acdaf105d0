/*
 * Holds engine-wide settings as public static fields that any code can read or reassign at any
 * time. DefaultGameProfile.init overwrites several of them, so until a profile runs they hold only
 * their starting values.
 */
package com.game;

public final class EngineConfig {

	// log options
	public static boolean enableDebug = false;

	public static LineColor defaultTextColor = LineColor.DEFAULT;
	public static boolean debugChecks = false;
	public static boolean enableAudio = true;
	public static int frameSkip = 0;
	public static boolean enableTouch = true;
	public static boolean showFps = false;
	public static boolean vsync = true;

	public static boolean fullscreenMode = false;
	public static float cameraScale = 1.0f;

	// gl configs
	public static int sampleCount = 4;

	// project
	public static int fixedSurfaceWidth = -1;
	public static int fixedSurfaceHeight = -1;

	// resource options
	public static ModelOptions resourceSource = ModelOptions.ASSETS;
	public static String resourcePath = null;

}
