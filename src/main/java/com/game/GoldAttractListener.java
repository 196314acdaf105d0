/*
 * Handles the attract button: useAttractItem spends one stocked item or opens the buy prompt.
 */
package com.game;

import android.view.View;

class GoldAttractListener implements View.OnClickListener {
	final GoldRacePanel panel;

	GoldAttractListener(GoldRacePanel goldRacePanel) {
		panel = goldRacePanel;
	}

	public void onClick(View v) {
		panel.useAttractItem();
	}
}
