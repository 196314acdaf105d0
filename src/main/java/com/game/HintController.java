package com.game;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zgame.ttfc1.R;

/**
 * The hints of a normal race: a line at the bottom of game_start that shows a new tip every few
 * seconds from the countdown on. pause/resume hold and continue the tips, stop and hide take the
 * line away.
 */
public class HintController implements Runnable {
	private static final long HINT_MS = 4000;
	private static final String[] HINTS = { "冲过加速带可获得道具", "点击道具按钮使用道具",
			"飞弹会追踪前方赛车", "地雷留给后面的对手" };
	private final Activity activity;
	private final TextView hint;
	private int next;

	public HintController(Activity activity) {
		this.activity = activity;
		hint = new TextView(activity);
		hint.setTextColor(Color.WHITE);
		hint.setTextSize(18);
	}

	public void start() {
		ViewGroup parent = (ViewGroup) hint.getParent();
		if (parent != null) {
			parent.removeView(hint);
		}
		FrameLayout layout = activity.findViewById(R.id.game_start);
		layout.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		hint.setText(GameState.OperationMode == 0 ? "左右倾斜手机，控制赛车。" : "点按屏幕两侧，控制赛车。");
		hint.setVisibility(View.VISIBLE);
		next = 0;
		resume();
	}

	@Override
	public void run() {
		hint.setText(HINTS[next]);
		next = (next + 1) % HINTS.length;
		hint.postDelayed(this, HINT_MS);
	}

	public void pause() {
		hint.removeCallbacks(this);
	}

	public void resume() {
		hint.removeCallbacks(this);
		hint.postDelayed(this, HINT_MS);
	}

	public void stop() {
		pause();
		hint.setVisibility(View.GONE);
	}

	public void hide() {
		stop();
	}
}
