package com.game;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.zgame.ttfc1.R;

/**
 * The result of a normal race: the place, the time and the prize (the map's three-, two- or
 * one-star gold for places 1 to 3, added to the player's gold), with the result buttons. The panel
 * fades in; after a short delay the three stars and the prize line pop up one round at a time,
 * then the "finish" banner fades away and is removed.
 */
public class AnimatedPanel {
	private static final int[] RESULT_BUTTONS = { R.id.result_next, R.id.result_again,
			R.id.result_car, R.id.result_streng, R.id.result_map };
	private static final int[] MESSAGES = { 3503, 3402, 3502, 3501, 3500 };
	private final Activity activity;
	private final int rank;
	private final long elapsedTime;
	/** Rounds of the pop-up played so far. */
	int step;
	private View root;
	private View banner;
	private View[] rounds;

	public AnimatedPanel(Activity activity, int rank, long elapsedTime) {
		this.activity = activity;
		this.rank = rank;
		this.elapsedTime = elapsedTime;
	}

	/** Buttons of a result view: each sends its message to the race activity. */
	static void bindButtons(View root) {
		for (int i = 0; i < RESULT_BUTTONS.length; i++) {
			final int what = MESSAGES[i];
			root.findViewById(RESULT_BUTTONS[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (what == 3402) {
						// Again keeps this screen: the HUD comes back in place of the result.
						GameViewManager.getInstance().closeResult();
					}
					SharedState.handler.sendEmptyMessage(what);
				}
			});
		}
	}

	public View build() {
		int stars = rank >= 1 && rank <= 3 ? 4 - rank : 0;
		int prize = stars > 0 ? ViewUtils.getStarMoney(GameState.MAP_ID, stars) : 0;
		GameState.money += prize;
		GameDataManager.savePlayerData(activity);

		root = activity.getLayoutInflater().inflate(R.layout.game_result,
				(ViewGroup) activity.findViewById(R.id.view_2d), false);
		banner = root.findViewById(R.id.result_banner);
		((TextView) root.findViewById(R.id.result_rank)).setText("第 " + rank + " 名");
		((TextView) root.findViewById(R.id.result_time)).setText("用时 " + Race.formatTime(elapsedTime));
		((TextView) root.findViewById(R.id.result_prize)).setText("奖励金币 " + prize);
		int[] starIds = { R.id.result_star_1, R.id.result_star_2, R.id.result_star_3 };
		rounds = new View[4];
		for (int i = 0; i < 3; i++) {
			ImageView star = root.findViewById(starIds[i]);
			star.setImageResource(i < stars ? R.drawable.result_star : R.drawable.result_star_off);
			rounds[i] = star;
		}
		rounds[3] = root.findViewById(R.id.result_prize);
		bindButtons(root);

		Animation fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(300);
		fadeIn.setAnimationListener(new AnimEndListener(this));
		root.startAnimation(fadeIn);
		return root;
	}

	final void onFadeInEnd() {
		new Thread(new DelayedShowTask(this, root)).start();
	}

	final void startAnimation() {
		step = 0;
		playNextRound();
	}

	final void playNextRound() {
		Animation pop = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		pop.setDuration(250);
		pop.setAnimationListener(new RoundEndAnimListener(this));
		rounds[step++].startAnimation(pop);
	}

	final void finishRound() {
		Animation fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setDuration(300);
		fadeOut.setAnimationListener(new HideAfterAnimationListener(this, banner));
		banner.startAnimation(fadeOut);
	}

	/** The banner is hidden: the buttons get a short flash. */
	final void onHideAnimationDone() {
		View buttons = root.findViewById(R.id.result_buttons);
		Animation flash = new AlphaAnimation(0.3f, 1f);
		flash.setDuration(300);
		flash.setAnimationListener(new AnimationEndListener(this));
		buttons.startAnimation(flash);
	}

	final void afterHideAnimation() {
		new Thread(new DelayedClearTask(this, banner)).start();
	}

	final void onDelayedHideDone() {
		onHideAnimationDone();
	}

	final void removeView() {
		ViewGroup parent = (ViewGroup) banner.getParent();
		if (parent != null) {
			parent.removeView(banner);
		}
	}

	/** The buttons' flash is over: "next track" takes the focus. */
	final void onAnimationDone() {
		root.findViewById(R.id.result_next).setFocusable(true);
	}

	final void afterAnimationDone() {
		root.findViewById(R.id.result_next).requestFocus();
	}
}
