/*
 * Shows one car's stats and lets the player buy an upgrade for it. onCreate reads the car index
 * from the intent extras and rebuilds ten background segments per bar. It then draws the car's max
 * speed, acceleration and control as foreground segments whose last two blink, and shows the car's
 * name, image and the player's money. The upgrade button sends a pay request through PaySdk;
 * onUpgradeSuccess records the car in GameState.streng, saves player data and returns to the car
 * selection screen. Music is paused and resumed with the activity lifecycle.
 */
package com.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.Toast;

import com.zgame.ttfc1.R;

public class CarStrengthActivity extends BaseActivity {

	/**
	 * 0~3
	 */
	private int carIndex;
	
	Bundle extras;
	
	public void back(View view) {
		back();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	private void back() {
		startActivity(new Intent(getApplicationContext(), CarSelectActivity.class));
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		applyScreenLayout();

		extras = getIntent().getExtras();
		// The intent must carry "index"; the upgrade helpers below throw for any value outside 0
		// to 3.
		carIndex = extras.getInt("index");

		// Shared blink animation for the top segments; it must exist before addTopBars1 and
		// addTopBars2 attach it.
		blinkAnimation = new AlphaAnimation(0, 1);
		blinkAnimation.setDuration(1000);
		blinkAnimation.setRepeatCount(Animation.INFINITE);
		blinkAnimation.setRepeatMode(Animation.RESTART);

		// Background bars are cleared and refilled before the stat bars are drawn.
		init();
		
		LinearLayout bar1 = findViewById(R.id.streng_bar1);
		LinearLayout bar2 = findViewById(R.id.streng_bar2);
		LinearLayout bar3 = findViewById(R.id.streng_bar3);
		LinearLayout bar4 = findViewById(R.id.streng_bar4);
		LinearLayout bar5 = findViewById(R.id.streng_bar5);
		LinearLayout bar6 = findViewById(R.id.streng_bar6);
		
		// Each stat is drawn with two extra segments, e.g. a max speed of 5 draws 7 segments.
		addTopBars1(bar1, GameDataManager.carList.get(carIndex).getMaxSpeed() + 2);
		addTopBars1(bar2, GameDataManager.carList.get(carIndex).getAcceleration() + 2);
		addTopBars1(bar3, GameDataManager.carList.get(carIndex).getControl() + 2);
		
		addTopBars2(bar4, GameDataManager.carList.get(carIndex).getMaxSpeed() + 2);
		addTopBars2(bar5, GameDataManager.carList.get(carIndex)
				.getAcceleration() + 2);
		addTopBars2(bar6, GameDataManager.carList.get(carIndex).getControl() + 2);
		
		((ImageView) findViewById(R.id.streng_name))
				.setBackgroundResource(GameDataManager.carList.get(carIndex)
						.getName());

		((ImageView) findViewById(R.id.streng_car_img))
				.setBackgroundResource(GameDataManager.carList.get(carIndex)
						.getImg());
		
		showMoney();
		startButtonBlink();

	}
	
	/**
	 * Adds max segments: all but the last two use the plain drawable, the last two the highlight
	 * drawable with blinkAnimation. For max 7 that is 5 plain and 2 blinking. The final one uses
	 * default layout params, so it has no negative margin.
	 */
	private void addTopBars1(LinearLayout bar, int max) {
		LayoutParams pa = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// A negative right margin makes neighbouring segments overlap by about 8 dp.
		pa.rightMargin = dpToPx(getApplicationContext(), -8);
		for (int i = 0; i < max; i++) {
			ImageView b1 = new ImageView(getApplicationContext());
			b1.setBackgroundResource(R.drawable.custom_progress_top1);
			if (i == (max - 1)) {
				ImageView b = new ImageView(getApplicationContext());
				b.setBackgroundResource(R.drawable.custom_progress_top2);
				b.setAnimation(blinkAnimation);

				bar.addView(b);
			} else if (i == (max - 2)) {
				ImageView b = new ImageView(getApplicationContext());
				b.setBackgroundResource(R.drawable.custom_progress_top2);
				b.setAnimation(blinkAnimation);

				bar.addView(b, pa);
			} else {
				bar.addView(b1, pa);
			}
		}
	}

	/**
	 * Same segment layout as addTopBars1, using the _2 drawables for the second set of bars.
	 */
	private void addTopBars2(LinearLayout bar, int max) {
		LayoutParams pa = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pa.rightMargin = dpToPx(getApplicationContext(), -8);
		for (int i = 0; i < max; i++) {
			ImageView b1 = new ImageView(getApplicationContext());
			b1.setBackgroundResource(R.drawable.custom_progress_top1_2);
			if (i == (max - 1)) {
				ImageView b = new ImageView(getApplicationContext());
				b.setBackgroundResource(R.drawable.custom_progress_top2_2);
				b.setAnimation(blinkAnimation);

				bar.addView(b);
			} else if (i == (max - 2)) {
				ImageView b = new ImageView(getApplicationContext());
				b.setBackgroundResource(R.drawable.custom_progress_top2_2);
				b.setAnimation(blinkAnimation);

				bar.addView(b, pa);
			} else {
				bar.addView(b1, pa);
			}
		}
	}

	private void init() {

		LayoutParams pa = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		pa.rightMargin = dpToPx(getApplicationContext(), -8);

		LinearLayout bar1 = findViewById(R.id.streng_bar_bg1);
		LinearLayout bar2 = findViewById(R.id.streng_bar_bg2);
		LinearLayout bar3 = findViewById(R.id.streng_bar_bg3);
		LinearLayout bar4 = findViewById(R.id.streng_bar_bg4);
		LinearLayout bar5 = findViewById(R.id.streng_bar_bg5);
		LinearLayout bar6 = findViewById(R.id.streng_bar_bg6);

		bar1.removeAllViews();
		bar2.removeAllViews();
		bar3.removeAllViews();
		bar4.removeAllViews();
		bar5.removeAllViews();
		bar6.removeAllViews();
		// Ten background slots per bar; only the tenth is added without the overlapping margin.
		for (int i = 0; i < 10; i++) {
			ImageView b1 = new ImageView(getApplicationContext());
			b1.setBackgroundResource(R.drawable.custom_progress_bottom);
			ImageView b2 = new ImageView(getApplicationContext());
			b2.setBackgroundResource(R.drawable.custom_progress_bottom);
			ImageView b3 = new ImageView(getApplicationContext());
			b3.setBackgroundResource(R.drawable.custom_progress_bottom);

			ImageView b4 = new ImageView(getApplicationContext());
			b4.setBackgroundResource(R.drawable.custom_progress_bottom2);
			ImageView b5 = new ImageView(getApplicationContext());
			b5.setBackgroundResource(R.drawable.custom_progress_bottom2);
			ImageView b6 = new ImageView(getApplicationContext());
			b6.setBackgroundResource(R.drawable.custom_progress_bottom2);

			if (i == 9) {
				bar1.addView(b1);
				bar2.addView(b2);
				bar3.addView(b3);

				bar4.addView(b4);
				bar5.addView(b5);
				bar6.addView(b6);
			} else {
				bar1.addView(b1, pa);
				bar2.addView(b2, pa);
				bar3.addView(b3, pa);

				bar4.addView(b4, pa);
				bar5.addView(b5, pa);
				bar6.addView(b6, pa);
			}
		}

	}

	AlphaAnimation blinkAnimation;
	/**
	 * Uses its own animation instance rather than blinkAnimation, and starts it at once on the
	 * button light.
	 */
	private void startButtonBlink() {
		ImageView select = findViewById(R.id.streng_button_light);
		AlphaAnimation blingAnimation = new AlphaAnimation(0, 1);
		blingAnimation.setDuration(1000);
		blingAnimation.setRepeatCount(Animation.INFINITE);
		blingAnimation.setRepeatMode(Animation.RESTART);
		select.startAnimation(blingAnimation);
	}

	/**
	 * Rounds half away from zero: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5; -3 dp gives -5.
	 */
	public static int dpToPx(Context context, int dp) {
		return (int) ((dp * context.getResources().getDisplayMetrics().density) + (dp >= 0 ? 0.5f
				: -0.5f));
	}
	
	/**
	 * Returns the upgrade description shown for car index 0 to 3.
	 */
	private String getUpgradeDesc(int index) {
		switch (index) {
		case 0:
			return "全方位强化大黄蜂，极限超越， 永久有效，仅需3元！";
		case 1:
			return "全方位强化兰博基尼，极限超越， 永久有效，仅需5元！";
		case 2:
			return "全方位强化宝马，极限超越， 永久有效，仅需3元！";
		case 3:
			return "全方位强化布加迪威龙，极限超越， 永久有效，仅需8元！";
		default:
			throw new RuntimeException("错误的强化车辆索引："+index);
		}
	}
	
	/**
	 * The title is chosen by the field carIndex.
	 */
	private String getUpgradeTitle(int index) {
		switch (carIndex) {
		case 0:
			return "强化：大黄蜂";
		case 1:
			return "强化：兰博基尼";
		case 2:
			return "强化：宝马";
		case 3:
			return "强化：布加迪威龙";
		default:
			throw new RuntimeException("错误的强化车辆索引："+carIndex);
		}
	}
	
	/**
	 * Saving right after adding to GameState.streng makes the upgrade persist before the screen
	 * closes.
	 */
	final void onUpgradeSuccess() {
		GameState.streng.add(carIndex);
		Toast.makeText(this, "强化成功！", Toast.LENGTH_SHORT).show();
		GameDataManager.savePlayerData(getApplicationContext());
		back(null);
	}
	
	/**
	 * Amount sent with the pay request: 300, 500, 300 or 800 for cars 0 to 3.
	 */
	private int getUpgradeDuration() {
		int money = 300;
		switch (carIndex) {
		case 0:
			money = 300;
			break;
		case 1:
			money = 500;
			break;
		case 2:
			money = 300;
			break;
		case 3:
			money = 800;
			break;
		default:
			throw new RuntimeException("错误的强化车辆索引："+carIndex);
		}
		return money;
	}
	
	private String getCarCode(int index) {
		switch (index) {
		case 0:
			return "U70";// 大黄蜂
		case 1:
			return "U71";// 兰博基尼
		case 2:
			return "U72";// 宝马
		case 3:
			return "U73";// 布加迪威龙
		default:
			throw new RuntimeException("错误的强化车辆索引："+index);
		}
	}
	
	/**
	 * Builds amount, description, title and car code for carIndex, then passes them to the PaySdk
	 * singleton with a CoinFollowUpCallback that wraps this activity.
	 */
	private void sendUpgradeRequest() {
		int money = getUpgradeDuration();
		String desc = getUpgradeDesc(carIndex);
		String title = getUpgradeTitle(carIndex);
		
		PaySdk.getInstance().requestPay(title, 5001, money, getCarCode(carIndex), desc, new CoinFollowUpCallback(this));
		
	}


	/**
	 * Takes a View so it can act as a click handler; the view itself is not used.
	 */
	public void streng(View v) {
		sendUpgradeRequest();
	}



	/**
	 * All three supported screen types use the same layout; any other type throws before any view
	 * is looked up.
	 */
	private void applyScreenLayout() {
		int screenType = ViewUtils.getScreenType();
		switch (screenType) {
		case 480:
			setContentView(R.layout.streng_car_middle);
			break;
		case 640:
			setContentView(R.layout.streng_car_middle);
			break;
		case 1040:
			setContentView(R.layout.streng_car_middle);
			break;
		default:
			throw new RuntimeException("screenType is error" + screenType);
		}
	}

	/**
	 * Renders GameState.money into the streng_money container through ViewUtils.
	 */
	private void showMoney() {
		LinearLayout view = findViewById(R.id.streng_money);

		ViewUtils.showNumber(view, getApplicationContext(), GameState.money, 1);
	}

	@Override
	protected void onPause() {
		// Music pauses while this screen is hidden and resumes in onResume and on regaining focus.
		AudioPlayer.getInstance().pauseMusic();
		
		super.onPause();
	}

	@Override
	protected void onResume() {
		// resumeMusic itself does nothing when there is no player or music is disabled.
		if(!AudioPlayer.getInstance().isPlaying()) {
			AudioPlayer.getInstance().resumeMusic();
		}
		
		super.onResume();
		GameState.updateScene(this);
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus can come back without onResume being called, as after a dialog closes, so music is
		// resumed here too.
		if(hasFocus){
			if(!AudioPlayer.getInstance().isPlaying()) {
				AudioPlayer.getInstance().resumeMusic();
			}
			// Regaining focus always clears GameDataManager.keepMusicOnSwitch.
			GameDataManager.keepMusicOnSwitch = false;
		}
		
	}
}
