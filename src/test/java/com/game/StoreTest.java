/*
 * Tests the store reached from the menu: buying with gold, refusing a purchase when gold runs
 * short and offering a coin purchase instead, and going back with the back key. Before and after
 * every test a new process is simulated, so stored game state does not pass from test to test.
 * Numbers are read from views' content descriptions, and dialog text from the shown AlertDialog.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;

import com.zgame.ttfc1.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The store, opened from the menu's store button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN)
public class StoreTest {

	@Before
	@After
	public void newProcess() throws Exception {
		MenuTest.newProcess();
	}

	/**
	 * Works on a dialog or an activity. It reads the number from the view's content description.
	 */
	private static String digits(Object owner, int id) {
		android.view.View v = owner instanceof Dialog ? ((Dialog) owner).findViewById(id)
				: ((android.app.Activity) owner).findViewById(id);
		return String.valueOf(v.getContentDescription());
	}

	private static String message(Device d) {
		return String.valueOf(shadowOf((AlertDialog) d.dialog()).getMessage());
	}

	@Test
	public void buyItemsWithGold() throws Exception {
		Device d = new Device().launch();
		// Gold is set after launch, before the store opens.
		GameState.money = 1000000;
		d.step("tap:main_store");
		assertTrue(d.top() instanceof StoreActivity);
		assertEquals("1000000", digits(d.top(), R.id.store_money));

		d.step("tap:store_one");
		Drawable bg = d.top().findViewById(R.id.store_1).getBackground();
		// The tapped item shows its pressed background.
		assertEquals(R.drawable.store_item_bg_down, shadowOf(bg).getCreatedFromResId());
		Dialog dialog = d.dialog();
		// A purchase starts at 10 items for 500000, which is 50000 each.
		assertEquals("10", digits(dialog, R.id.store_num));
		assertEquals("500000", digits(dialog, R.id.store_total));
		d.step("tap:item_dialog_plus").step("tap:item_dialog_plus").step("tap:item_dialog_minus");
		// plus, plus, minus gives 11 items, so the total is 11 × 50000 = 550000.
		assertEquals("550000", digits(dialog, R.id.store_total));

		d.step("text:购买");
		assertEquals(11, GameState.item_speedUp);
		// 1000000 − 550000 = 450000.
		assertEquals(450000, GameState.money);
		assertEquals("450000", digits(d.top(), R.id.store_money));
		assertEquals("购买成功！", message(d));

		// After a simulated new process the values are zeroed and then loaded back from storage,
		// so both must have been saved.
		MenuTest.newProcess();
		GameState.money = 0;
		GameState.item_speedUp = 0;
		GameDataManager.loadPlayerData(d.top());
		assertEquals("both are saved", 450000, GameState.money);
		assertEquals(11, GameState.item_speedUp);
	}

	@Test
	public void tooLittleGoldOffersCoinPurchase() {
		Device d = new Device().launch().step("tap:main_store").step("tap:store_two").step("text:购买");
		assertEquals("金币不足！是否使用人民币兑换金币！", message(d));
		d.step("text:取消");
		assertNull(d.dialog());
		assertEquals(0, GameState.item_missile);
		// Cancel leaves the gold and the item count as they were.
		assertEquals(100000, GameState.money);

		PaySdk.instance = new SdkPayManager(d.top()); // the billing manager is ready
		// With billing ready, confirming the offer opens the payment activity.
		d.step("tap:store_three").step("text:购买").step("text:确定");
		assertTrue(d.screen(), d.top() instanceof PayActivity);
	}

	@Test
	public void backGoesToCarSelect() {
		Device d = new Device().launch().step("tap:main_store").step("back");
		assertTrue(d.top() instanceof CarSelectActivity);
	}
}
