/*
 * Click handler for vibration off; setVibrationOff updates the views, clears the flag and saves
 * player data.
 */
package com.game;

import android.view.View;

class VibrationOffClickListener implements View.OnClickListener {

	VibrationOffClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setVibrationOff();
	}

	final SettingActivity activity;

}
