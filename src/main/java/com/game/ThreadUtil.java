/*
 * Sleeps the calling thread for the given milliseconds, returning early and silently if
 * interrupted.
 */
package com.game;

public class ThreadUtil {

	public static void sleep(long time)
	{
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			
		}
	}
}
