package com.game;

/**
 * Holds one fixed integer constant and cannot be subclassed.
 */
public final class Woo3dMainIds {
	public static final int woo3d_main = 2131296558;
}
