/*
 * Plays the gold race on map 50 end to end through Device, starting from a fresh process that
 * RaceScreenTest's setup prepares. goldRace() goes from the main menu through car select and
 * swipes the map wheel to map 50. It then pays once with SmsBilling.answer set to 0, enters the
 * race and dismisses the gold guide, and returns when the race is in START. Each test then reads
 * the live race through race(), prize() and carZ(), which cast the current race and the player's
 * components. SmsBilling.answer is a shared static, so goldRace() and the @After both put it back
 * to -1.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The gold race, played from the main menu through Device on gold map 50. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN)
public class GoldRaceTest {

	@Before
	public void newProcess() throws Exception {
		// Reuses RaceScreenTest's setup, which clears the process-wide statics, so every test
		// launches as a newly started program.
		new RaceScreenTest().setUp();
	}

	@After
	public void notPaid() {
		// Under -1 the billing prompts do not pay, so a payment made in one test cannot carry into
		// the next.
		SmsBilling.answer = -1;
	}

	/** Unlocks the maps (paid), picks gold map 50 on the wheel and starts its race. */
	static Device goldRace() {
		// A fresh process shows the new-player panel, so it is tapped before begin can be reached.
		Device d = new Device().launch().step("tap:main_new_player").step("tap:begin").step("tap:select_car_gogogo");
		// The assert below is what proves the swipe left map 50 in focus; the rest of the flow
		// relies on that.
		d.step("swipe:maplist:0:-60");
		assertEquals(50, GameState.MAP_ID);
		// Polls at most 60 × 50 ms = 3 s for PaySdk to switch to SdkPayManager. Paying earlier
		// would reach the manager that only shows an initialising toast (see PayTest).
		for (int i = 0; i < 60 && !(PaySdk.getInstance() instanceof SdkPayManager); i++) {
			d.waitMs(50); // the billing SDK's delayed start-up
		}
		// Only the unlock below is paid; answer goes back to -1 right after, so later prompts in a
		// test pay only if that test sets it again.
		SmsBilling.answer = 0;
		d.step("tap:select_map_go").step("tap:pay_confirm").step("wait:500");
		SmsBilling.answer = -1;
		// The second go enters the race, and the waits cover loading, the gold guide and the
		// countdown, so the state can be START.
		d.step("tap:select_map_go").step("wait:3000").step("tap:gold_guide").step("wait:4000");
		assertEquals(RaceState.START, race().getState());
		return d;
	}

	/**
	 * The cast holds only while the current race is the gold race that goldRace() started.
	 */
	static GoldRaceState race() {
		return (GoldRaceState) RaceLoader.getCurrentRace();
	}

	static long prize() {
		// The player's running gold total, kept in its PRIZE component.
		return ((PrizeComponent) race().getPlayer().getComponent(ComponentType.PRIZE)).prizeValue;
	}

	static float carZ() {
		// Distance driven is read from the player model's z; both the road and coin tests compare
		// against it.
		return ((ModelComponent) race().getPlayer().getComponent(ComponentType.MODEL3D)).getPosition().z;
	}

	@Test
	public void roadRepeatsAheadAndTimerRuns() {
		Device d = goldRace();
		assertEquals("gold", race().getLevel().config.roadType);
		RoadScene road = race().getRoadScene();
		// For each of the three tile rows, the first tile's bounds 5 minus bounds 4 must equal
		// roadGroupLength within 0.5.
		for (SceneNode[] tiles : new SceneNode[][] { road.roadTiles, road.bar1Tiles, road.bar2Tiles }) {
			float[] b = tiles[0].getBoundingBox().getBounds();
			assertEquals(road.roadGroupLength, b[5] - b[4], 0.5f); // 36 tiles in a row
		}
		// The first tile and the z of the tile after it are remembered, so that recycling can be
		// checked later.
		SceneNode first = road.roadTiles[0];
		float ahead = road.roadTiles[1].getPosition().z;
		// Steering left for 1.5 s and then right for 3 s must both leave the car's x strictly
		// between -2277 and -2067.
		for (String side : new String[] { "hold:left:1500", "hold:right:3000" }) {
			d.step(side);
			float x = ((ModelComponent) race().getPlayer().getComponent(ComponentType.MODEL3D)).getPosition().x;
			assertTrue(side + ": " + x, x > -2277 && x < -2067); // between the barriers
		}
		// Waits until the array has rotated so that the old first tile sits at index 1. The loop
		// has no cap and relies on the road moving.
		while (road.roadTiles[1] != first) {
			d.waitMs(500);
		}
		// The recycled tile must now sit one group past the old second tile; for example, with
		// ahead 100 and a group length of 500 it is at 600, still in front of the car.
		assertEquals(ahead + road.roadGroupLength, first.getPosition().z, 0.01f);
		assertTrue(carZ() < first.getPosition().z);
		// gold_time_one in the screen dump shows that the race timer is being drawn.
		assertTrue(d.screen(), d.screen().contains("gold_time_one"));
	}

	@Test
	public void drivingThroughCoinsCollectsThemAndTheFirstRaceHasTheBigCoin() throws Exception {
		Device d = goldRace();
		// Gives one double-gold prop so that the tap below has something to spend.
		GameState.mDouble = 1;
		d.step("tap:gold_double"); // its bonus coin comes in the next region
		d.waitMs(3000);
		long small = prize();
		assertTrue(small > 0);
		// The HUD's gold_moeny attribute must carry exactly the player's prize.
		assertTrue(d.screen(), d.screen().contains("gold_moeny=\"" + small + "\""));
		// Drives until z passes -1565 + 2500 + 400 = 1335.
		while (carZ() < -1565 + 2500 + 400) {
			d.waitMs(500);
		}
		// Only with the big coin picked up, which the first gold race has, can the prize reach at
		// least 1,000,000.
		assertTrue(prize() >= 1000000);
		// goldRegions is private, so it is read through reflection.
		java.lang.reflect.Field regions = GoldRaceState.class.getDeclaredField("goldRegions");
		regions.setAccessible(true);
		GoldRegion next = ((GoldRegions) regions.get(race())).getSecondRegion();
		assertEquals(2000000, next.getBonusGold().getModel().getUserData()); // twice the big coin
	}

	@Test
	public void propsUseSavedCountsAndTheToggleAndPauseReachTheRace() {
		Device d = goldRace();
		// The gravity toggle must flip the controller mode between 0 and 1, so the mode expected
		// afterwards is 1 - mode.
		int mode = GameState.OperationMode;
		d.step("tap:gold_gravity").step("wait:200");
		ControllerComponent control = (ControllerComponent) race().getPlayer().getComponent(ComponentType.CONTROLLER);
		assertEquals(1 - mode, control.controlMode);
		GameState.mDouble = 1;
		d.step("tap:gold_double").step("wait:300");
		// Using the prop spends the saved count down to 0 and sets the static multiplier to 2.
		assertEquals(0, GameState.mDouble);
		assertEquals(2, GoldRaceState.multiplier);
		d.step("tap:game_pause");
		// Pausing must stop the sync monitor and show the pause panel while the props stay
		// reachable.
		assertEquals(RenderState.PAUSE, race().getGameContext().getSyncMonitor().getState());
		assertTrue(d.screen().contains("pause_continue"));
		d.step("tap:gold_attrace").step("tap:pay_confirm"); // none left, not paid: nothing
		// The refused attract purchase leaves both the prop count and the multiplier as they were.
		assertEquals(0, GameState.mAttrace);
		assertEquals(2, GoldRaceState.multiplier);
	}

	@Test
	public void timeUpOffersThenEndsAndPaysTheGold() {
		Device d = goldRace();
		long money = GameState.money;
		// 41 s of waiting brings up the time-up prompt.
		d.waitMs(41000);
		assertTrue(d.screen(), d.screen().contains("比赛时间到"));
		// Cancelling the first prompt leads to the paid double offer; cancelling that too ends the
		// race with the plain prize.
		d.step("text:取消").step("wait:300");
		assertTrue(d.screen(), d.screen().contains("翻倍"));
		d.step("text:取消").step("wait:1000");
		assertEquals(RaceState.FINISH, race().getState());
		assertTrue(d.screen(), d.screen().contains("result_gold=\"获得金币 " + prize() + "\""));
		// The prize is added to money exactly once.
		assertEquals(money + prize(), GameState.money);
		assertFalse(d.screen(), d.screen().contains("result_again")); // the map's wait has begun
		// Reloading from the save gives the same total, so the payout was written to disk.
		GameDataManager.loadPlayerData(d.top());
		assertEquals(money + prize(), GameState.money);
		d.step("tap:result_map");
		// Leaving to the map screen shows a positive time for map 50, and its countdown view is
		// visible.
		assertTrue(ViewUtils.getMapTime(50) > 0);
		assertTrue(d.screen(), d.screen().contains("show_gold_time"));
	}

	@Test
	public void paidDoubleAtTimeUpPaysWhatItPromised() {
		Device d = goldRace();
		long money = GameState.money;
		d.waitMs(41000);
		d.step("text:取消").step("wait:300");
		// The offer shows twice the current prize; for example, a prize of 300000 is offered as
		// 600000.
		long promised = prize() * 2;
		assertTrue(d.screen(), d.screen().contains("价值" + promised));
		// Paying the offer must credit the doubled amount both on the result panel and to money.
		SmsBilling.answer = 0;
		d.step("text:确认").step("tap:pay_confirm").step("wait:1000");
		assertTrue(d.screen(), d.screen().contains("result_gold=\"获得金币 " + promised + "\""));
		assertEquals(money + promised, GameState.money);
	}

	@Test
	public void doubleGoldDoublesWhatCoinsPay() {
		goldRace();
		// A separate GoldPrizeSystem on the running race calls awardGold directly, with no coin in
		// the way.
		GoldPrizeSystem prizes = new GoldPrizeSystem(race(), new RaceTimer(race().getGameContext()));
		GoldRaceState.multiplier = 2;
		long before = prize();
		prizes.awardGold(300000);
		// With the multiplier at 2, 300000 becomes 600000, added on top of the prize the player
		// already has.
		assertEquals(before + 600000, prize());
	}
}
