package com.game;

/**
 * Holds one fixed integer constant and cannot be subclassed.
 */
public final class Woo3dFrameworkIds {
	public static final int woo3d_framework_game_activity = 2130903081;
}
