/*
 * Callbacks that MoveSystem fires just before and just after each collision sweep.
 */
package com.game;

public interface MoveListener {

	void onSweepStart();

	void onSweepEnd();

}
