package com.game;

/**
 * Entity keys components by these values, so an entity holds at most one of each.
 */
public enum ComponentType {

	SCORE,
	BUFF,
	EFFECT,
	TIME,
	PRIZE,
	/** ComModel.  */
	MODEL3D,
	/** ComMove.*/
	MOVE,
	WAYPOINT,
	COLLISION,
	CONTROLLER,
	AI,
	RANDOM,
	HANDLER
}
