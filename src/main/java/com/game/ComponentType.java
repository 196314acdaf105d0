/*
 * Keys under which an Entity stores its components, one component per key.
 */
package com.game;

public enum ComponentType {

	SCORE,
	BUFF,
	EFFECT,
	TIME,
	PRIZE,
	/** ModelComponent.  */
	MODEL3D,
	/** MoveComponent.*/
	MOVE,
	WAYPOINT,
	COLLISION,
	CONTROLLER,
	AI,
	RANDOM,
	HANDLER
}
