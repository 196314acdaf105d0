/*
 * Click handler for the touch option; setTouchOn sets operation mode 1 and saves player data.
 */
package com.game;

import android.view.View;

class TouchOptionClickListener implements View.OnClickListener {

	TouchOptionClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setTouchOn();
	}

	final SettingActivity activity;

}
