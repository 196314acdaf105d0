package com.game;

/** Engine-wide settings the game profile and the gold race set. */
public final class GameSettings {
	public static boolean highQuality;
	public static boolean cacheEnabled;
	public static float colorScale = 1f / 255f;
	public static float colorOffset;
	public static float farDistance = 7000;
	public static float maxSpeed = 2000;
	public static float offsetX;
	public static float offsetY;

	private GameSettings() {
	}
}
