/*
 * Handles the time button: useTimeItem spends one stocked item or opens the buy prompt.
 */
package com.game;

import android.view.View;

class GoldTimeListener implements View.OnClickListener {
	final GoldRacePanel panel;

	GoldTimeListener(GoldRacePanel goldRacePanel) {
		panel = goldRacePanel;
	}

	public void onClick(View v) {
		panel.useTimeItem();
	}
}
