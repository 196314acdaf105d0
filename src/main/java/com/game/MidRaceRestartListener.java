package com.game;

import android.view.View;

class MidRaceRestartListener implements View.OnClickListener {
	final GameViewManager owner;

	MidRaceRestartListener(GameViewManager gameViewManager) {
		owner = gameViewManager;
	}

	/**
	 * Ends the first-time task if pendingTip is set, then the player's task. Clearing pendingTip
	 * stops a second end call.
	 */
	public void onClick(View v) {
		SharedState.handler.sendEmptyMessage(3402);
		owner.dialog.dismiss();
		if (owner.pendingTip != null) {
			ReporterRegistry.taskReporter.endTask(owner.pendingTip,
					"中途重新开始比赛");
		}
		ReporterRegistry.taskReporter
				.endTask(owner.playerName, "中途重新开始比赛");
		owner.pendingTip = null;
	}
}
