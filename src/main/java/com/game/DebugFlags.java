package com.game;

/*
 * 调试开关（发布版取值）
 */
public class DebugFlags {

	/** Frame-rate cap of the scene; 0 or less means no cap. */
	public static int fpsLimit = 0;

	/** The camera follows the player's car. */
	public static boolean isPlayerView() {
		return true;
	}

	/** Debug: the camera follows an NPC car. */
	public static boolean isNpcView() {
		return false;
	}

	/** Debug: draw the AI waypoints. */
	public static boolean isWaypointsEnabled() {
		return false;
	}

	/** Debug: read the extra config from the sdcard. */
	public static boolean isDebugEnabled() {
		return false;
	}

	/** Debug: the sea border stays on. */
	public static boolean isBorderAlwaysOn() {
		return false;
	}

	public static boolean npcLapsEnabled() {
		return true;
	}

	public static boolean playerLapsEnabled() {
		return true;
	}
}
