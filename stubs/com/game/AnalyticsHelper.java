package com.game;

import android.app.Activity;
import android.util.Log;

/*
 * STAND-IN for the outside analytics SDK's entry point (not part of the game). The real SDK sends
 * session and pay-start events to its server; this stand-in only logs each call.
 */
public class AnalyticsHelper {

	private static final String TAG = "analytics";

	public static void onCreate(Activity activity) {
		Log.d(TAG, "onCreate: " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "onResume: " + activity.getClass().getSimpleName());
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "onPause: " + activity.getClass().getSimpleName());
	}

	/** Pay start: fee in fen, type "2". */
	public static void doStart(Activity activity, String fee, String type) {
		Log.d(TAG, "doStart: fee " + fee + ", type " + type);
	}
}
