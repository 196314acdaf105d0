/*
 * Race lifecycle states; Race moves among STOP, START and PAUSE.
 */
package com.game;

public enum RaceState
{
	STOP,
	START,
	PAUSE,
	FINISHING,
	FINISH,
}
