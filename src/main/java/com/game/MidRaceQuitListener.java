/*
 * Handles the pause dialog's quit button: it reports failure for the first-race task if set and
 * for the race task, clears the name, sends message 3500 and dismisses the dialog.
 */
package com.game;

import android.view.View;

class MidRaceQuitListener implements View.OnClickListener {
	final GameViewManager owner;

	MidRaceQuitListener(GameViewManager gameViewManager) {
		owner = gameViewManager;
	}

	public void onClick(View v) {
		if (owner.firstRaceTaskName != null) {
			ReporterRegistry.taskReporter.onTaskFail(owner.firstRaceTaskName,
					"中途退出比赛");
		}
		ReporterRegistry.taskReporter
				.onTaskFail(owner.raceName, "中途退出比赛");
		owner.firstRaceTaskName = null;
		SharedState.handler.sendEmptyMessage(3500);
		owner.dialog.dismiss();
	}
}
