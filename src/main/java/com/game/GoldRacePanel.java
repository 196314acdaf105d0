/*
 * Builds and drives the gold-mode HUD. It inflates the layout, wires four item buttons, a
 * gravity/touch toggle and a pause button, and draws the item counts held in GameState. An item
 * button spends one item and saves when the count is above zero. At zero it asks PaySdk for a
 * payment, and ItemUseCallback then adds the bought item and uses it. Collected gold is credited
 * to GameState.money in steps of at least 200000, with lastSavedGold marking how much has been
 * credited so far.
 */
package com.game;

import android.app.Activity;
import android.content.Context;
import android.app.Dialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zgame.ttfc1.R;

import java.util.Date;

public class GoldRacePanel {
	/**
	 * This is package-visible so GoldGravityToggleListener can change its background and
	 * GoldGuideDismissListener-style listeners can reach the panel's views.
	 */
	View gravityButton;
	Activity activity;
	private View rootView;
	private Dialog dialog;
	/**
	 * This holds the collected-gold total already added to GameState.money; GameViewManager passes
	 * it to the gold result.
	 */
	private long lastSavedGold;
	private View doubleButton;
	private View attractButton;
	private View nitrogenButton;
	private View timeButton;
	private View pauseButton;

	public GoldRacePanel(Activity activity) {
		this.activity = activity;
		initView(activity);
		lastSavedGold = 0L;
	}

	private void showItemDialog(int itemType, String dialogText) {
		// The prompt opens first, and then all four counts are redrawn with refreshItemCount(0).
		if (dialog == null || !dialog.isShowing()) {
			showBuyPrompt(itemType);
			refreshItemCount(0);
		}
	}

	private void initView(Activity activity) {
		LayoutInflater layoutInflater = (LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// rootView must exist before the init steps that follow, since each one looks up its views
		// inside it.
		rootView = layoutInflater.inflate(R.layout.game_view_2d_gold, null);
		initItemButtons();
		initGravityButton();
		initPauseButton();
		initFirstTime();
	}

	private void refreshItemCount(int itemType) {
		LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
				-2, -2);
		itemParams.leftMargin = -5;
		// Case 0 redraws types 1 to 4 in turn by recursion. Cases 1 to 4 draw the matching
		// GameState count with two digits, and any other value throws.
		switch (itemType) {
		case 0:
			refreshItemCount(1);
			refreshItemCount(2);
			refreshItemCount(3);
			refreshItemCount(4);
			break;
		case 1:
			LinearLayout layout = (LinearLayout) rootView
					.findViewById(R.id.gold_double_num);
			int count = GameState.mDouble;
			ViewUtils.showNumber(layout, activity, count, 2);
			break;
		case 2:
			LinearLayout layout2 = (LinearLayout) rootView
					.findViewById(R.id.gold_attrace_num);
			int count2 = GameState.mAttrace;
			ViewUtils.showNumber(layout2, activity, count2, 2);
			break;
		case 3:
			LinearLayout layout3 = (LinearLayout) rootView
					.findViewById(R.id.gold_nitrogen_num);
			int count3 = GameState.mNitrogen;
			ViewUtils.showNumber(layout3, activity, count3, 2);
			break;
		case 4:
			LinearLayout layout4 = (LinearLayout) rootView
					.findViewById(R.id.gold_time_num);
			int count4 = GameState.mOverTime;
			ViewUtils.showNumber(layout4, activity, count4, 2);
			break;
		default:
			throw new RuntimeException("道具id错误");
		}
	}

	/**
	 * This method is static and changes only GameState. A negative count removes items, and no
	 * floor is kept here; the use methods check for a count above zero before they pass -1.
	 */
	static void addItemCount(int itemType, int count) {
		switch (itemType) {
		case 1:
			GameState.mDouble += count;
			break;
		case 2:
			GameState.mAttrace += count;
			break;
		case 3:
			GameState.mNitrogen += count;
			break;
		case 4:
			GameState.mOverTime += count;
			break;
		default:
			throw new RuntimeException("错误的道具类型：" + itemType);
		}
	}

	/**
	 * Each use lowers the count, redraws only that item's number and saves player data at once.
	 */
	private void consumeItem(int itemType) {
		addItemCount(itemType, -1);
		refreshItemCount(itemType);
		GameDataManager.savePlayerData(activity);
	}

	// Adds the collected gold to the total and saves only after a large enough gain.
	private void accumulateGold(long l) {
		// Gain is measured from lastSavedGold. Example: with lastSavedGold 0, l = 150000 adds nothing. Then
		// l = 250000 adds 250000 and lastSavedGold becomes 250000, so up to 199999 can stay unsaved.
		if (l - lastSavedGold >= 200000L) {
			GameState.money += l - lastSavedGold;
			lastSavedGold = l;
			GameDataManager.savePlayerData(activity);
		}
	}

	/**
	 * This is the numeric entry point, used by ItemUseCallback after a purchase; types 1 to 4 map
	 * to double, attract, nitrogen and time.
	 */
	final void useItem(int itemType) {
		Log.i("msg", "useItem2D()");
		switch (itemType) {
		case 1:
			useDoubleItem();
			break;
		case 2:
			useAttractItem();
			break;
		case 3:
			useNitrogenItem();
			break;
		case 4:
			useTimeItem();
			break;
		default:
			throw new RuntimeException("错误的道具类型：" + itemType);
		}
	}

	/**
	 * All four types return 200, and showBuyPrompt passes that value to requestPay as the price;
	 * any other type throws.
	 */
	private static int getItemCooldown(int itemType) {
		switch (itemType) {
		case 1:
		case 2:
		case 3:
		case 4:
			return 200;
		default:
			throw new RuntimeException("错误的黄金赛道道具类型： " + itemType);
		}
	}

	private void initFirstTime() {
		long lastJingyeTime = ViewUtils.getMapTime(GameState.MAP_ID);
		// A stored time of 0 means no time has been recorded for this map, so the current time is
		// saved once; later constructions keep it.
		if (lastJingyeTime == 0L) {
			Date date = new Date();
			ViewUtils.setMapTime(GameState.MAP_ID, date.getTime());
			GameDataManager.savePlayerData(activity);
		}
	}

	private String getItemName(int itemType) {
		String name;
		switch (itemType) {
		case 1:
			name = "黄金赛道道具：双倍";
			break;
		case 2:
			name = "黄金赛道道具：吸取";
			break;
		case 3:
			name = "黄金赛道道具：加速";
			break;
		case 4:
			name = "黄金赛道道具：加时";
			break;
		default:
			throw new RuntimeException("错误的黄金赛道道具类型： " + itemType);
		}
		return name;
	}

	private void initPauseButton() {
		pauseButton = rootView.findViewById(R.id.game_pause);
		pauseButton.setOnClickListener(new GoldPauseListener(this));
	}

	private static String getItemDescription(int itemType) {
		String dialogText;
		switch (itemType) {
		case 1:
			dialogText = "钱生钱！本场比赛你所获得的金币数量将加倍计算！仅需2元！";
			break;
		case 2:
			dialogText = "所见即所得！自动拾取你所看见的全部金币！仅需2元！";
			break;
		case 3:
			dialogText = "越快钱越多！提升你的爱车速度！仅需2元！";
			break;
		case 4:
			dialogText = "续光阴！让你拥有两倍的比赛时间！仅需2元！";
			break;
		default:
			throw new RuntimeException("错误的黄金赛道道具类型： " + itemType);
		}
		return dialogText;
	}

	private void initItemButtons() {
		doubleButton = rootView.findViewById(R.id.gold_double);
		attractButton = rootView.findViewById(R.id.gold_attrace);
		nitrogenButton = rootView.findViewById(R.id.gold_nitrogen);
		timeButton = rootView.findViewById(R.id.gold_timeadd);

		doubleButton.setOnClickListener(new GoldDoubleListener(this));
		attractButton.setOnClickListener(new GoldAttractListener(this));
		nitrogenButton.setOnClickListener(new GoldNitrogenListener(this));
		timeButton.setOnClickListener(new GoldTimeListener(this));

		refreshItemCount(0);
	}

	/**
	 * Each item type maps to the code string passed to requestPay.
	 */
	private static String getItemCode(int itemType) {
		String code;
		switch (itemType) {
		case 1:
			code = "U77";
			break;
		case 2:
			code = "U78";
			break;
		case 3:
			code = "U75";
			break;
		case 4:
			code = "U76";
			break;
		default:
			throw new RuntimeException("错误的黄金赛道道具类型： " + itemType);
		}
		return code;
	}

	private void initGravityButton() {
		gravityButton = rootView.findViewById(R.id.gold_gravity);
		// The starting image reflects the saved control mode: 0 shows gravity and anything else
		// shows touch.
		if (GameState.OperationMode == 0)
			gravityButton.setBackgroundResource(R.drawable.game_gravity);
		else
			gravityButton.setBackgroundResource(R.drawable.game_touch);
		gravityButton.setOnClickListener(new GoldGravityToggleListener(this));
	}

	final void useDoubleItem() {
		// With stock, one item is spent; at zero, the buy prompt opens instead. The other three
		// use methods follow the same pattern.
		if (GameState.mDouble > 0) {
			Analytics.logEvent("黄金赛道道具：双倍", null);
			consumeItem(1);
		} else {
			showItemDialog(1, "钱生钱！本场比赛你所获得的金币数量将加倍计算！仅需2元！");
		}
	}

	final void useAttractItem() {
		if (GameState.mAttrace > 0) {
			Analytics.logEvent("黄金赛道道具：吸取", null);
			consumeItem(2);
		} else {
			showItemDialog(2, "所见即所得！自动拾取你所看见的全部金币！仅需2元！");
		}
	}

	final void useNitrogenItem() {
		if (GameState.mNitrogen > 0) {
			Analytics.logEvent("黄金赛道道具：加速", null);
			consumeItem(3);
		} else {
			showItemDialog(3, "越快钱越多！提升你的爱车速度！仅需2元！");
		}
	}

	final void useTimeItem() {
		if (GameState.mOverTime > 0) {
			Analytics.logEvent("黄金赛道道具：加时", null);
			consumeItem(4);
		} else {
			showItemDialog(4, "续光阴！让你拥有两倍的比赛时间！仅需2元！");
		}
	}

	public long getLastSavedGold() {
		return lastSavedGold;
	}

	public void showBuyPrompt(int itemType) {
		// The lookups throw a RuntimeException for a type outside 1 to 4 before any payment is
		// requested.
		int price = getItemCooldown(itemType);
		String code = getItemCode(itemType);
		String itemDescription = getItemDescription(itemType);
		String itemName = getItemName(itemType);
		PaySdk paySdk = PaySdk.getInstance();
		paySdk.requestPay(itemName, 5001, price, code, itemDescription,
				new ItemUseCallback(this, itemType));
	}

	/**
	 * seed is treated as a running total: it is shown with up to 50 digits, and accumulateGold
	 * credits only the part above lastSavedGold.
	 */
	public void onGoldCollected(long seed) {
		SoundPlayer.getInstance().playSound(R.raw.eat_small_gold);
		ViewGroup layout = rootView.findViewById(R.id.gold_moeny);
		layout.setVisibility(View.VISIBLE);
		ViewUtils.showNumber(layout, activity, seed, 50);
		accumulateGold(seed);
	}

	public View getRootView() {
		return rootView;
	}

	public void updateTimeIcons(long time) {
		ImageView time1 = (ImageView) rootView
				.findViewById(R.id.gold_time_one);
		ImageView time2 = (ImageView) rootView
				.findViewById(R.id.gold_time_two);
		ImageView time3 = (ImageView) rootView
				.findViewById(R.id.gold_time_three);
		ImageView time4 = (ImageView) rootView
				.findViewById(R.id.gold_time_four);
		// The four images show the time digits; ViewUtils.showTime lays them out.
		ViewUtils.showTime(time1, time2, time3, time4, time, 0);
	}

	public void disableButtons() {
		// All six controls are included, so the gravity toggle and the pause button are locked as
		// well.
		doubleButton.setEnabled(false);
		attractButton.setEnabled(false);
		nitrogenButton.setEnabled(false);
		timeButton.setEnabled(false);
		pauseButton.setEnabled(false);
		gravityButton.setEnabled(false);
	}

	public void enableButtons() {
		doubleButton.setEnabled(true);
		attractButton.setEnabled(true);
		nitrogenButton.setEnabled(true);
		timeButton.setEnabled(true);
		pauseButton.setEnabled(true);
		gravityButton.setEnabled(true);
	}
}
