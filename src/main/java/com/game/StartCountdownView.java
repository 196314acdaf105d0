package com.game;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The 3-2-1 countdown shown in game_start. It starts each time it is put on the screen and holds
 * while the game is paused (pause dialog, activity in the background). At the end it hides, turns
 * the HUD on and starts the race (3300).
 */
public class StartCountdownView extends TextView implements Runnable {
	private static final long TICK_MS = 1000;
	private final GameActivity activity;
	private int count;

	public StartCountdownView(Activity activity) {
		super(activity);
		this.activity = (GameActivity) activity;
		setGravity(Gravity.CENTER);
		setTextSize(72);
		setTextColor(Color.YELLOW);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		count = 3;
		setText("3");
		removeCallbacks(this);
		postDelayed(this, TICK_MS);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void run() {
		Game3D game = activity.getGameContext();
		if (game == null) {
			return;
		}
		if (game.getState() == RenderState.PAUSE) {
			postDelayed(this, TICK_MS / 10);
		} else if (--count > 0) {
			setText(String.valueOf(count));
			postDelayed(this, TICK_MS);
		} else {
			setVisibility(GONE);
			GameViewManager.getInstance().enableControls();
			game.getWorld().send(3300, null);
		}
	}
}
