/*
 * Handles the nitrogen button: useNitrogenItem spends one stocked item or opens the buy prompt.
 */
package com.game;

import android.view.View;

class GoldNitrogenListener implements View.OnClickListener {
	final GoldRacePanel panel;

	GoldNitrogenListener(GoldRacePanel goldRacePanel) {
		panel = goldRacePanel;
	}

	public void onClick(View v) {
		panel.useNitrogenItem();
	}
}
