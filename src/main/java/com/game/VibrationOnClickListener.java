/*
 * Click handler for vibration on; setVibrationOn updates the views, posts a 500 ms vibration and
 * saves the setting.
 */
package com.game;

import android.view.View;

class VibrationOnClickListener implements View.OnClickListener {

	VibrationOnClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setVibrationOn();
	}

	final SettingActivity activity;

}
