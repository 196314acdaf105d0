package com.game;

/**
 * Passed to CameraController.setMode. NONE leaves no active view, so only zoom reacts.
 */
public enum CameraMode {
	/**
	 * don't rotate camera, keep the direction and orientation fixed as initial.
	 */
	NONE,
	/**
	 * move the camera.
	 */
	MOVE,
	/**
	 * rotate the camera.
	 */
	ROTATE,
	/**
	 * rotate current object, use object as a center rotation point, camera fixed.
	 */
	ROTATE_OBJ,
	/**
	 * fps mode.
	 */
	FPS,
	/**
	 * follow an object.
	 */
	FOLLOW;
}
