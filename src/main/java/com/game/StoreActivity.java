/*
 * Item store screen. Each of the first three tiles opens a quantity dialog whose plus, minus and
 * confirm handlers call back into this activity, and the fourth tile starts a coin purchase
 * payment. The cost field holds the total of the open dialog: updateTotal and adjustQuantity set
 * it, PurchaseCallback.canPay checks it, and buyItem subtracts it from GameState.money. Changes to
 * coins and items are saved through GameDataManager, and the money display is redrawn. Going back
 * returns to car selection with the music kept playing.
 */
package com.game;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zgame.ttfc1.R;

public class StoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.setContentView(R.layout.store_activity);
		// The balance is drawn once here and redrawn after purchases and coin grants.
		refreshMoney();

		ViewGroup view1 = findViewById(R.id.store_one);
		ViewGroup view2 = findViewById(R.id.store_two);
		ViewGroup view3 = findViewById(R.id.store_three);
		ViewGroup view4 = findViewById(R.id.store_four);

		view1.setOnClickListener(new StoreItem0ClickListener(this));
		view2.setOnClickListener(new StoreItem1ClickListener(this));
		view3.setOnClickListener(new StoreItem2ClickListener(this));
		view4.setOnClickListener(new StoreItem3ClickListener(this));
	}

	private void refreshMoney() {
		ViewGroup layout = findViewById(R.id.store_money);
		ViewUtils.showNumber((LinearLayout) layout, this.getApplicationContext(),
				GameState.money, 1);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * The flag makes onPause leave the music playing while this screen finishes and car selection
	 * starts.
	 */
	private void back() {
		GameDataManager.keepMusicOnSwitch = true;
		this.finish();
		this.startActivity(new Intent(this.getApplicationContext(),
				CarSelectActivity.class));
	}

	public void back(View view) {
		back();
	}

	@Override
	protected void onPause() {
		GameLog.info("main activity on pause");
		Log.i("msg", "onPause()");

		// Music pauses unless the pause comes from back(), which sets the flag just before
		// finishing.
		if (!GameDataManager.keepMusicOnSwitch) {
			com.game.AudioPlayer.getInstance().pauseMusic();
		}

		super.onPause();
	}

	/**
	 * Price and icon come from the item type, and an unknown type throws. The plus, minus and
	 * confirm handlers all share the dialog's content view, where they read and update the
	 * quantity.
	 */
	final void showItemDialog(int itemType) {
		final int price = priceFor(itemType);
		int drawable = iconFor(itemType);

		ItemDialog dialog = new ItemDialog(this, drawable);
		final ViewGroup container = (ViewGroup) dialog.getContentView();
		// Sets cost to ten times the unit price before any button press, so type 0 at 50000 shows
		// a total of 500000.
		updateTotal(container, price);

		dialog.setMinusListener(new QuantityMinusClickListener(this, container, price));
		dialog.setPlusListener(new QuantityPlusClickListener(this, container, price));

		dialog.setConfirmListener(new PurchaseConfirmListener(this, container, itemType, price));
		dialog.buildDialog().show();
	}

	final void openCoinPurchase() {
		PaySdk.getInstance().requestPay("商城金币", 5001, 600, "U65",
				"超值600万金币仅需6元，豪华跑车、游戏道具触手可得！",
				new BillingSuccessCallback(this));
	}

	/**
	 * Item types 0 to 2 map to the names passed to the pay SDK, and any other value throws
	 * RuntimeException. priceFor, iconFor and addItemCount follow the same rule.
	 */
	final String itemName(int itemType) {
		String str;
		switch (itemType) {
		case 0:
			str = "道具：雷霆极速";
			break;
		case 1:
			str = "道具：流星飞弹";
			break;
		case 2:
			str = "道具：霹雳暴雷";
			break;
		default:
			throw new RuntimeException("错误的道具类型：" + itemType);
		}
		return str;
	}

	/**
	 * Unit prices in coins: type 0 costs 50000, and types 1 and 2 cost 60000 each.
	 */
	private int priceFor(int itemType) {
		final int price;
		switch (itemType) {
		case 0:
			price = 50000;
			break;
		case 1:
			price = 60000;
			break;
		case 2:
			price = 60000;
			break;
		default:
			throw new RuntimeException("错误的道具类型：" + itemType);
		}
		return price;
	}

	private int iconFor(int itemType) {
		final int drawable;
		switch (itemType) {
		case 0:
			drawable = R.drawable.item_text_1;
			break;
		case 1:
			drawable = R.drawable.item_text_2;
			break;
		case 2:
			drawable = R.drawable.item_text_3;
			break;
		default:
			throw new RuntimeException("错误的道具类型：" + itemType);
		}
		return drawable;
	}

	/**
	 * Clears the total layout's children, then stores ten times the given price in cost and draws
	 * it.
	 */
	private void updateTotal(View container, int cost) {
		LinearLayout total = (LinearLayout) container
				.findViewById(R.id.store_total);
		total.removeAllViews();

		this.cost = cost * 10;
		ViewUtils.showNumber(total, this.getApplicationContext(), this.cost,
				1);
	}

	/**
	 * Modifier 0 decrements and any other value increments. A quantity of 1 with minus stays 1. A
	 * quantity of 3 with plus at price 60000 becomes 4, giving a cost of 240000. The total is
	 * redrawn on every call.
	 */
	final void adjustQuantity(View container, int modifier, int cost) {
		TextView numText = (TextView) container
				.findViewById(R.id.store_num_gone);
		int num = Integer.parseInt(numText.getText().toString());
		if (modifier == 0) {
			if (num != 1) {
				num = num - 1;
			}
		} else {
			num = num + 1;
		}

		// The quantity text and digits are rewritten only for counts of at least 1.
		if (num >= 1) {
			numText.setText(String.valueOf(num));
			ViewUtils.showNumber((ViewGroup) container.findViewById(R.id.store_num),
					this, num, 1);
		}

		ViewGroup total = container.findViewById(R.id.store_total);
		this.cost = cost * num;
		ViewUtils.showNumber(total, this.getApplicationContext(), this.cost,
				1);
	}

	/**
	 * Runs from PurchaseCallback.onComplete. It adds the items, subtracts the cost field as last
	 * set by updateTotal or adjustQuantity, saves, redraws the balance and shows the success
	 * dialog.
	 */
	final void buyItem(int itemType, int quantity) {
		addItemCount(itemType, quantity);
		GameState.money -= this.cost;
		GameDataManager.savePlayerData(this.getApplicationContext());
		refreshMoney();
		PurchaseSuccessDialog.show(this);
	}

	/**
	 * Types 0, 1 and 2 increase item_speedUp, item_missile and item_mine respectively. It runs
	 * before money is deducted, so an unknown type throws while the balance is still unchanged.
	 */
	private void addItemCount(int itemType, int quantity) {
		switch (itemType) {
		case 0:
			GameState.item_speedUp += quantity;
			break;
		case 1:
			GameState.item_missile += quantity;
			break;
		case 2:
			GameState.item_mine += quantity;
			break;
		default:
			throw new RuntimeException("错误的道具类型: " + itemType);
		}
	}

	/**
	 * Called by BillingSuccessCallback: it adds 6000000 coins, saves and redraws the balance.
	 */
	final void grantBonusCoins() {
		GameState.money += 6000000;
		GameDataManager.savePlayerData(this.getApplicationContext());
		refreshMoney();
	}

	final void onBuyCoinsClicked() {
		openCoinPurchase();
	}

	/**
	 * Opened by PurchaseCallback.showPayResult: confirm starts the coin purchase, and cancel only
	 * closes the prompt.
	 */
	final void showExchangeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("金币不足！是否使用人民币兑换金币！");
		builder.setPositiveButton("确定", new ExchangeConfirmListener(this));
		builder.setNegativeButton("取消", new DialogDismissListener(this));
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * The previous tile gets its normal background back, then index 0 to 3 highlights store_1 to
	 * store_4; any other index only resets the old tile.
	 */
	final void selectItem(int index) {
		if (selectedItem != null) {
			selectedItem.setBackgroundResource(R.drawable.store_item_bg);
		}

		switch (index) {
		case 0:
			View view = findViewById(R.id.store_1);
			view.setBackgroundResource(R.drawable.store_item_bg_down);
			selectedItem = view;
			break;
		case 1:
			View view2 = findViewById(R.id.store_2);
			view2.setBackgroundResource(R.drawable.store_item_bg_down);
			selectedItem = view2;
			break;
		case 2:
			View view3 = findViewById(R.id.store_3);
			view3.setBackgroundResource(R.drawable.store_item_bg_down);
			selectedItem = view3;
			break;
		case 3:
			View view4 = findViewById(R.id.store_4);
			view4.setBackgroundResource(R.drawable.store_item_bg_down);
			selectedItem = view4;
			break;
		}
	}

	private View selectedItem;
	/**
	 * Total of the open dialog in coins; it is package-visible so that PurchaseCallback can read
	 * it.
	 */
	int cost;

	@Override
	protected void onResume() {
		GameLog.info("main activity on resume");
		Log.i("msg", "onResume()");

		super.onResume();
		GameState.updateScene(this);
	}

	public void onWindowFocusChanged(boolean hasWindowFocus) {
		// Regaining focus resumes music if it is not playing and clears keepMusicOnSwitch, so the
		// next pause pauses music again.
		if (hasWindowFocus) {
			if (!com.game.AudioPlayer.getInstance().isPlaying()) {
				com.game.AudioPlayer.getInstance().resumeMusic();
			}

			GameDataManager.keepMusicOnSwitch = false;
		}

		super.onWindowFocusChanged(hasWindowFocus);
	}

}
