/*
 * Holds a player's steering input: the steer angle in radians and whether tilt or touch drives it.
 */
package com.game;

public class ControllerComponent extends Component {

	public float steerAngle = 0.0f;

	// 0: sensor control, 1: touch control
	public int controlMode = 0;

	@Override
	public ComponentType getType() {
		return ComponentType.CONTROLLER;
	}

}
