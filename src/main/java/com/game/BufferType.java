/*
 * Kinds of Buffer that Buffer.create can build; SPEED maps to SpeedBuff.
 */
package com.game;

public enum BufferType {
	SPEED
}
