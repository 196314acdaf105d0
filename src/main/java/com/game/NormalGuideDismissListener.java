package com.game;

import android.view.View;

class NormalGuideDismissListener implements View.OnClickListener {
	final GameViewManager owner;

	NormalGuideDismissListener(GameViewManager gameViewManager) {
		owner = gameViewManager;
	}

	/**
	 * Starts the task that showGuide named in firstRaceTaskName, then saves that the guide was seen.
	 */
	public void onClick(View v) {
		if (ReporterRegistry.taskReporter != null)
			ReporterRegistry.taskReporter.onTaskStart(owner.firstRaceTaskName);
		v.setVisibility(View.GONE);
		owner.showStartPanel();
		GameState.Guide = false;
		GameDataManager.savePlayerData(owner.activity);
	}
}
