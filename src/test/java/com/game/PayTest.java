/*
 * Buys gold at store tile 4. store() opens the store, runs PaySdk.init again, and can wait for the
 * SDK manager before tapping the tile. SmsBilling.answer decides whether a confirm pays, and
 * @After puts it back.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Store tile 4 buys gold through PaySdk, PayActivity and the billing stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN)
public class PayTest {

	@After
	public void reset() {
		SmsBilling.answer = -1;
	}

	/**
	 * Menu, store, tile 4. The start-up wiring runs again for this test's application (the menu
	 * inits once per process); with ready, tile 4 waits for DelayedInitTask's SDK manager.
	 */
	private Device store(boolean ready) throws InterruptedException {
		Device d = new Device().launch().step("tap:main_store");
		// init first installs NullPayManager; SdkPayManager replaces it only after a delayed
		// start-up.
		PaySdk.init(RuntimeEnvironment.getApplication());
		assertTrue(PaySdk.getInstance() instanceof NullPayManager);
		// Waits at most 60 × 50 ms = 3 s for that replacement.
		for (int i = 0; ready && i < 60 && !(PaySdk.getInstance() instanceof SdkPayManager); i++) {
			Thread.sleep(50);
		}
		return d.step("tap:store_four");
	}

	private Device payScreen() throws InterruptedException {
		Device d = store(true);
		assertEquals(PayActivity.class, d.top().getClass());
		assertTrue(d.screen(), d.screen().contains("pay_price=\"价格：6元\""));
		return d;
	}

	@Test
	public void notPaidLeavesGold() throws Exception {
		Device d = payScreen();
		int gold = GameState.money;
		d.step("text:确认支付");
		assertEquals("计费失败", d.toast());
		assertEquals(gold, GameState.money);
		assertEquals(StoreActivity.class, d.top().getClass());
	}

	@Test
	public void cancelShowsUserCancel() throws Exception {
		assertEquals("用户取消", payScreen().step("text:取消").toast());
	}

	@Test
	public void paidAddsSavedGold() throws Exception {
		Device d = payScreen();
		int gold = GameState.money;
		SmsBilling.answer = 0;
		d.step("text:确认支付");
		assertEquals("计费成功", d.toast());
		// Money is zeroed and reloaded from the save, proving that the 6,000,000 was written, not
		// just added in memory.
		GameState.money = 0;
		GameDataManager.loadPlayerData(RuntimeEnvironment.getApplication());
		assertEquals(gold + 6000000, GameState.money);
	}

	@Test
	public void beforeSdkReadyNullPayAnswers() throws Exception {
		// Without waiting, the tap reaches NullPayManager, which only toasts and leaves the store
		// on screen.
		Device d = store(false);
		assertEquals("初始化中，请稍候。。。", d.toast());
		assertEquals(StoreActivity.class, d.top().getClass());
	}
}
