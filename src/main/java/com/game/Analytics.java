package com.game;

/**
 * The race's command bridge. The item, control-mode and pause events of the HUD and of the race
 * rules are logged here and sent on as messages: items to the race (3302 missile, 3303 mine, 3304
 * speed; gold items 3700 time, 3701 attract, 3702 double, 3703 speed), the control mode as 3504,
 * pause and resume to the race activity (3400, 3401).
 */
public final class Analytics {

	/** The message of an item name, 0 for a name without one. */
	static int getItemMessage(String name) {
		if (name.equals("道具：流星飞弹")) {
			return 3302;
		} else if (name.equals("道具：霹雳暴雷")) {
			return 3303;
		} else if (name.equals("道具：雷霆极速")) {
			return 3304;
		} else if (name.equals("黄金赛道道具：加时")) {
			return 3700;
		} else if (name.equals("黄金赛道道具：吸取")) {
			return 3701;
		} else if (name.equals("黄金赛道道具：双倍")) {
			return 3702;
		} else if (name.equals("黄金赛道道具：加速")) {
			return 3703;
		}
		return 0;
	}

	/** An item is used by user, or by the player when user is null. */
	public static void logEvent(String name, Entity user) {
		DebugLog.log("report", "item: " + name);
		int id = getItemMessage(name);
		if (id != 0) {
			GameFactory.getWorld("CAR").sendWithArgs(id, new Object[] { user });
		}
	}

	/** 0 sensor, 1 touch. */
	public static void logGravityMode(int mode) {
		DebugLog.log("report", "control mode: " + mode);
		GameFactory.getWorld("CAR").sendWithArgs(3504, new Object[] { mode });
	}

	/** The HUD's pause button: pause and show the pause dialog. */
	public static void logPause() {
		DebugLog.log("report", "pause");
		SharedState.handler.sendMessage(SharedState.handler.obtainMessage(3400, 1, 0));
	}

	/** Touch debugging: pause without the dialog; the next touch resumes. */
	public static void start() {
		DebugLog.log("report", "debug pause");
		SharedState.handler.sendMessage(SharedState.handler.obtainMessage(3400, 0, 0));
	}

	/** Extra time was bought after the time-up pause: the race goes on. */
	public static void report() {
		DebugLog.log("report", "extra time bought");
		SharedState.handler.sendEmptyMessage(3401);
	}
}
