/*
 * Android Handler that forwards every message it receives to the owning activity's onGameMessage.
 */
package com.game;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
class GameActivityHandler extends Handler {

	final GameActivity activity;

	GameActivityHandler(GameActivity gameActivity) {
		activity = gameActivity;
	}

	@Override
	public void handleMessage(Message message) {
		activity.onGameMessage(message);
	}
}
