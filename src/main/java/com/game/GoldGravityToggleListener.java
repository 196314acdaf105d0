/*
 * Switches GameState.OperationMode between 0 and 1 on each click of the gravity button. It swaps
 * the button image to match, shows a short toast, logs the new mode and saves player data.
 */
package com.game;

import android.view.View;
import android.widget.Toast;

import com.zgame.ttfc1.R;

class GoldGravityToggleListener implements View.OnClickListener {
	final GoldRacePanel panel;
	GoldGravityToggleListener(GoldRacePanel goldRacePanel) {
		panel = goldRacePanel;
	}

	public void onClick(View v) {
		// Mode 0 goes with the gravity image, as in initGravityButton, so switching to mode 1
		// shows the touch image.
		if (GameState.OperationMode == 0) {
			panel.gravityButton.setBackgroundResource(R.drawable.game_touch);
			Toast.makeText(panel.activity, "点按屏幕两侧，控制赛车。",
					Toast.LENGTH_SHORT).show();
			GameState.OperationMode = 1;
			Analytics.logGravityMode(GameState.OperationMode);
			GameState.OperationMode = 1;
			GameDataManager.savePlayerData(panel.activity);
		} else {
			panel.gravityButton
					.setBackgroundResource(R.drawable.game_gravity);
			Toast.makeText(panel.activity, "左右倾斜手机，控制赛车。",
					Toast.LENGTH_SHORT).show();
			GameState.OperationMode = 0;
			Analytics.logGravityMode(GameState.OperationMode);
			GameState.OperationMode = 0;
			GameDataManager.savePlayerData(panel.activity);
		}
	}
}
