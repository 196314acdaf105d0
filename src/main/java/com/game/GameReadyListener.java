/*
 * Callback registered through Game3D.setListener to learn when the game is ready.
 */
package com.game;

public interface GameReadyListener {
	public void onReady();
}
