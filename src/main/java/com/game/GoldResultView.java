package com.game;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zgame.ttfc1.R;

/**
 * The result of a gold race: the gold collected, with the result buttons except again (the map's
 * wait has begun: only map select starts its race again, with the ticket). The part the gold panel
 * has not saved yet (collected minus lastSavedGold) is added to the player's gold, and the amount
 * is kept as the map's last win, which limits the next prize.
 */
public class GoldResultView {
	private final Activity activity;
	private final long gold;
	private final long lastSavedGold;

	public GoldResultView(Activity activity, long goldCollected, long lastSavedGold) {
		this.activity = activity;
		this.gold = goldCollected;
		this.lastSavedGold = lastSavedGold;
	}

	public View build() {
		GameState.money += gold - lastSavedGold;
		if (GameState.MAP_ID == 50) {
			GameState.mLastGetGoldNumRack50 = gold;
		} else if (GameState.MAP_ID == 51) {
			GameState.mLastGetGoldNumRack51 = gold;
		} else {
			GameState.mLastGetGoldNumRack52 = gold;
		}
		GameDataManager.savePlayerData(activity);
		View root = activity.getLayoutInflater().inflate(R.layout.game_result_gold, null);
		((TextView) root.findViewById(R.id.result_gold)).setText("获得金币 " + gold);
		AnimatedPanel.bindButtons(root);
		root.findViewById(R.id.result_again).setVisibility(View.GONE);
		return root;
	}
}
