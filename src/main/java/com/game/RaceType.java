/*
 * Race kinds that a Race subclass reports through getRaceType().
 */
package com.game;

public enum RaceType
{
	NORMAL,
	GOLD
}
