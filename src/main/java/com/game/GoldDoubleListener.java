/*
 * Handles the double button: useDoubleItem spends one stocked item or opens the buy prompt.
 */
package com.game;

import android.view.View;

class GoldDoubleListener implements View.OnClickListener {
	final GoldRacePanel panel;

	GoldDoubleListener(GoldRacePanel goldRacePanel) {
		panel = goldRacePanel;
	}

	public void onClick(View v) {
		panel.useDoubleItem();
	}
}
