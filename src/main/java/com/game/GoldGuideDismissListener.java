/*
 * Dismisses the gold-mode guide: it starts the first-race task, hides the guide, opens the start
 * panel and clears mGoldGuide so showGuide skips the guide later.
 */
package com.game;

import android.view.View;

class GoldGuideDismissListener implements View.OnClickListener {
	final GameViewManager owner;

	GoldGuideDismissListener(GameViewManager gameViewManager) {
		owner = gameViewManager;
	}

	public void onClick(View v) {
		owner.firstRaceTaskName = "第一次" + owner.raceName;
		ReporterRegistry.taskReporter.onTaskStart(owner.firstRaceTaskName);
		v.setVisibility(View.GONE);
		owner.showStartPanel();
		GameState.mGoldGuide = false;
	}
}
