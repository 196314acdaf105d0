package com.game;

import android.view.View;

/**
 * Turns sound and music off and saves the setting when tapped.
 */
class SoundOffClickListener implements View.OnClickListener {

	SoundOffClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showVoiceOff();
	}

	final SettingActivity activity;

}
