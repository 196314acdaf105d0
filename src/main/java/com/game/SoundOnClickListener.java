package com.game;

import android.view.View;

/**
 * Turns sound and music on and saves the setting when tapped.
 */
class SoundOnClickListener implements View.OnClickListener {

	SoundOnClickListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showVoiceOn();
	}

	final SettingActivity activity;

}
