/*
 * Static settings: a fixed payment channel and analytics type as constants, plus non-final sound
 * and debug flags that can change at run time.
 */
package com.game;

public class GameConfig {

	public static final PayChannel platform = PayChannel.COOEE;
	
	public static boolean soundEnabled = true;
	
	public static final AnalyticsSdkType gameMode = AnalyticsSdkType.TALKING_GAME;
	
	public static boolean debugEnabled = false;

}
