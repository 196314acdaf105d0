/*
 * Click handler that switches the settings screen to operation mode 0 via setPowerOn, which also
 * updates the highlight and saves player data.
 */
package com.game;

import android.view.View;

class PowerOnClickListener implements View.OnClickListener {

	PowerOnClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setPowerOn();
	}

	final SettingActivity activity;

}
