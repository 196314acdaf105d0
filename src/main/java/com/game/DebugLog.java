package com.game;

import android.util.Log;

/*
 * 调试日志：log为调试级别，可由enable/disable开关；info/warn/error和统计("report")总是输出
 */
public class DebugLog {

	private static boolean enabled = true;

	public static void enable() {
		enabled = true;
	}

	public static void disable() {
		enabled = false;
	}

	public static void log(String tag, String msg) {
		// The Log* reporters write the game's reports under "report": they stay on in release.
		if (enabled || "report".equals(tag)) {
			Log.d(tag, msg);
		}
	}

	public static void info(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, msg);
	}

	public static void error(String tag, String msg) {
		Log.e(tag, msg);
	}
}
