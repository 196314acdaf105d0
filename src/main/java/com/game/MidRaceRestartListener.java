package com.game;

import android.view.View;

class MidRaceRestartListener implements View.OnClickListener {
	final GameViewManager owner;

	MidRaceRestartListener(GameViewManager gameViewManager) {
		owner = gameViewManager;
	}

	/**
	 * Ends the first-time task if firstRaceTaskName is set, then the player's task. Clearing
	 * firstRaceTaskName stops a second end call.
	 */
	public void onClick(View v) {
		SharedState.handler.sendEmptyMessage(3402);
		owner.dialog.dismiss();
		if (owner.firstRaceTaskName != null) {
			ReporterRegistry.taskReporter.onTaskFail(owner.firstRaceTaskName,
					"中途重新开始比赛");
		}
		ReporterRegistry.taskReporter
				.onTaskFail(owner.raceName, "中途重新开始比赛");
		owner.firstRaceTaskName = null;
	}
}
