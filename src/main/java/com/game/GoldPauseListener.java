/*
 * Handles the gold-mode pause button; the click only logs a pause event through Analytics.
 */
package com.game;

import android.view.View;

class GoldPauseListener implements View.OnClickListener {
	final GoldRacePanel panel;

	GoldPauseListener(GoldRacePanel goldRacePanel) {
		panel = goldRacePanel;
	}

	public void onClick(View v) {
		Analytics.logPause();
	}
}
