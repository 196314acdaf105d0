package com.game;

/** Where models and textures are read from. */
public enum ModelOptions {
	ASSETS, FILES
}
