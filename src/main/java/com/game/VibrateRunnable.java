/*
 * Runnable that the settings screen posts when vibration is turned on; it gets the system vibrator
 * service and vibrates for 500 ms.
 */
package com.game;

import android.app.Activity;
import android.os.Vibrator;

class VibrateRunnable implements Runnable {

	VibrateRunnable(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Vibrator vib = (Vibrator) activity.getSystemService(Activity.VIBRATOR_SERVICE);  
		vib.vibrate(500);
	}

	final SettingActivity activity;

}
