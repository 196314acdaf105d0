package com.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zgame.ttfc1.R;

/**
 * The HUD of a normal race: rank, lap, time and speed, the pause button, the control-mode toggle,
 * the store items the player owns and the item picked up on the track. Pause, mode and items go
 * through Analytics, which sends them on.
 */
public class GamePropPanel implements View.OnClickListener {
	private static final String SPEED_ITEM = "道具：雷霆极速";
	private static final String MISSILE_ITEM = "道具：流星飞弹";
	private static final String MINE_ITEM = "道具：霹雳暴雷";
	private static final int[] BUTTONS = { R.id.game_pause, R.id.game_mode, R.id.game_item_speed,
			R.id.game_item_missile, R.id.game_item_mine, R.id.game_prop };
	private final Activity activity;
	private final View view;
	private final TextView lapView;
	private String prop;
	private int lap;
	private int laps;

	public GamePropPanel(Activity activity) {
		this.activity = activity;
		view = activity.getLayoutInflater().inflate(R.layout.game_view_2d_normal,
				(ViewGroup) activity.findViewById(R.id.view_2d), false);
		lapView = view.findViewById(R.id.game_lap);
		for (int id : BUTTONS) {
			view.findViewById(id).setOnClickListener(this);
		}
		refresh();
	}

	public View getView() {
		return view;
	}

	/** Item counts and the control mode as saved. */
	private void refresh() {
		((Button) view.findViewById(R.id.game_item_speed)).setText("加速 " + GameState.item_speedUp);
		((Button) view.findViewById(R.id.game_item_missile)).setText("飞弹 " + GameState.item_missile);
		((Button) view.findViewById(R.id.game_item_mine)).setText("地雷 " + GameState.item_mine);
		((Button) view.findViewById(R.id.game_mode)).setText(GameState.OperationMode == 0 ? "重力" : "触屏");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.game_pause) {
			Analytics.logPause();
		} else if (id == R.id.game_mode) {
			GameState.OperationMode = 1 - GameState.OperationMode;
			GameDataManager.savePlayerData(activity);
			refresh();
			Analytics.logGravityMode(GameState.OperationMode);
		} else if (id == R.id.game_prop) {
			String item = prop;
			hideRandomProp();
			useItem(item);
		} else if (id == R.id.game_item_speed && GameState.item_speedUp > 0) {
			GameState.item_speedUp--;
			useStoreItem(SPEED_ITEM);
		} else if (id == R.id.game_item_missile && GameState.item_missile > 0) {
			GameState.item_missile--;
			useStoreItem(MISSILE_ITEM);
		} else if (id == R.id.game_item_mine && GameState.item_mine > 0) {
			GameState.item_mine--;
			useStoreItem(MINE_ITEM);
		}
	}

	private void useStoreItem(String item) {
		GameDataManager.savePlayerData(activity);
		refresh();
		useItem(item);
	}

	private void useItem(String item) {
		Analytics.logEvent(item, null);
	}

	private void setButtonsEnabled(boolean enabled) {
		for (int id : BUTTONS) {
			view.findViewById(id).setEnabled(enabled);
		}
	}

	public void disableButtons() {
		setButtonsEnabled(false);
	}

	public void enableButtons() {
		setButtonsEnabled(true);
	}

	/** The HUD shows no hit effects: nothing to hide. */
	public void hideHitEffects() {
	}

	/** An item picked up on the track; one tap uses it. */
	public void showRandomProp(String name) {
		prop = name;
		Button button = view.findViewById(R.id.game_prop);
		button.setText(name.substring(name.indexOf('：') + 1));
		button.setVisibility(View.VISIBLE);
	}

	public void hideRandomProp() {
		prop = null;
		view.findViewById(R.id.game_prop).setVisibility(View.GONE);
	}

	public void setLap(int lap) {
		this.lap = lap;
		lapView.setText("圈数 " + lap + "/" + laps);
	}

	public void setLapCount(int laps) {
		this.laps = laps;
		lapView.setText("圈数 " + lap + "/" + laps);
	}

	public void setCurrentRanking(int rank) {
		((TextView) view.findViewById(R.id.game_rank)).setText("第 " + rank + " 名");
	}

	public void setSpeedBar(int speed) {
		((TextView) view.findViewById(R.id.game_speed)).setText(speed + " km/h");
	}

	public void updateTimer(long time) {
		((TextView) view.findViewById(R.id.game_time)).setText(Race.formatTime(time));
	}

	/** After a pause: the counts and mode may have changed meanwhile (store, settings). */
	public void refreshOnUiThread(Activity activity) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}
}
