package com.game;

/*
 * 比赛调试配置（发布版取值）
 */
public class Config {

	/** Debug: every race has one lap. */
	public static boolean singleLap = false;

	/** Debug: race files come from the sdcard. */
	public static boolean useDebugFiles() {
		return false;
	}

	/** Debug: ranking text overlay (needs TextDrawer, made only in debug). */
	public static boolean isOverlayEnabled() {
		return false;
	}

	/** Debug: a touch pauses the race. */
	public static boolean isTouchDebugEnabled() {
		return false;
	}
}
