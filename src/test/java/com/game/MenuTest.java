/*
 * Tests the main menu and the saved player state. newProcess clears the statics while the files
 * stay, so a launch after it behaves like a restart that reads the save again. Tests often write
 * statics, save or corrupt the save, restart and check what the launch loads back. setUp runs
 * before and after each test so that no static leaks across tests.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Vibrator;
import android.view.View;

import com.zgame.ttfc1.R;

import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Main menu, settings, help, about and the saved player state, started as the program starts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Device.SCREEN)
public class MenuTest {

	/** A new process: statics that outlive an activity start over; the files stay. */
	static void newProcess() throws Exception {
		Device.newProcess();
		// Robolectric's media player needs media info for each data source, so every source gets a
		// default one and the menu music can play.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
	}

	@Before
	@After
	public void setUp() throws Exception {
		newProcess();
	}

	static boolean shown(Device d, int id) {
		// isShown is true only when the view and all of its ancestors are visible.
		return d.top().findViewById(id).isShown();
	}

	private static String message(Device d) {
		return String.valueOf(shadowOf((AlertDialog) d.dialog()).getMessage());
	}

	private static int items() {
		// The total of the three item counts measures how many items a gift added.
		return GameState.item_speedUp + GameState.item_missile + GameState.item_mine;
	}

	@Test
	public void newPlayerGiftOnlyOnce() throws Exception {
		Device d = new Device().launch();
		// The first launch shows the new-player panel and sends one install-shortcut broadcast
		// named after the app.
		assertTrue(shown(d, R.id.new_player_layout));
		assertFalse(shown(d, R.id.begin_page));
		Intent shortcut = d.broadcasts().get(0);
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shortcut.getAction());
		assertEquals(d.top().getString(R.string.app_name), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));

		d.step("tap:main_new_player");
		assertEquals("领取成功！", d.toast());
		assertTrue(shown(d, R.id.begin_page));

		// After a restart with the gift flag set, the menu goes straight to the begin page.
		newProcess();
		GameState.mNewPlayerGift = true;
		d = new Device().launch();
		assertTrue(shown(d, R.id.begin_page));
		assertFalse(shown(d, R.id.new_player_layout));
		assertEquals(1, d.broadcasts().size());
	}

	@Test
	public void hourlyLoginGift() throws Exception {
		Device d = new Device().launch();
		// The first start records the login time but gives no gift.
		assertNull("the first start gives nothing", d.dialog());
		assertTrue(GameState.mLastLoginDate > 0);

		// Back-dating the login by 3601 s, one second over an hour, and saving it makes the next
		// launch give the gift.
		GameState.mLastLoginDate = new Date().getTime() - 3601000L;
		GameDataManager.savePlayerData(d.top());
		newProcess();
		d = new Device().launch();
		int got = items();
		assertTrue("got " + got, got >= 1 && got <= 5);
		assertTrue(message(d), message(d).startsWith("恭喜获得神秘礼物："));
		d.step("text:领取");
		assertNull(d.dialog());

		newProcess();
		// The items are zeroed before the relaunch; reading back the same total proves the gift
		// went into the save.
		GameState.item_speedUp = GameState.item_missile = GameState.item_mine = 0;
		d = new Device().launch();
		assertNull("within the hour no gift", d.dialog());
		assertEquals("the gift was saved", got, items());
	}

	@Test
	public void giftIsOneToFiveItems() throws Exception {
		Device d = new Device().launch();
		// grantRandomItems is private, so it is called through reflection, 300 times, to cover the
		// random range.
		java.lang.reflect.Method grant = MainMenuActivity.class.getDeclaredMethod("grantRandomItems");
		grant.setAccessible(true);
		for (int i = 0; i < 300; i++) {
			int before = items();
			grant.invoke(d.top());
			assertTrue("granted " + (items() - before), items() - before >= 1 && items() - before <= 5);
		}
	}

	@Test
	public void exitDialog() {
		Device d = new Device().launch();
		assertTrue(AudioPlayer.getInstance().isPlaying());
		// Back and the exit button both open the same confirm. Only confirming finishes the menu,
		// and that also stops the music.
		d.step("back");
		assertEquals("是否退出游戏？", message(d));
		d.step("text:取消");
		assertNull(d.dialog());
		assertTrue(d.top() instanceof MainMenuActivity);

		d.step("tap:exit").step("text:确定");
		assertNull("the menu finished", d.top());
		assertFalse(AudioPlayer.getInstance().isPlaying());
	}

	@Test
	public void helpAndAboutKeepTheMusic() {
		Device d = new Device().launch().step("tap:help");
		assertTrue(d.top() instanceof HelpActivity);
		d.step("back").step("tap:about");
		assertTrue(d.top() instanceof AboutActivity);
		assertTrue(d.screen(), d.screen().contains("3D赛车游戏"));
		d.step("tap:back");
		assertTrue(d.top() instanceof MainMenuActivity);
		assertTrue(AudioPlayer.getInstance().isPlaying());
	}

	@Test
	public void settingsAreSavedAndReadAgain() throws Exception {
		Device d = new Device().launch().step("tap:set");
		// Turns the voice off, picks the poter control and turns vibration off; the music must
		// stop at once.
		d.step("tap:set_voice_off_text").step("tap:set_poter_text").step("tap:set_vib_off_text");
		assertFalse(AudioPlayer.getInstance().isPlaying());
		assertEquals(View.VISIBLE, d.top().findViewById(R.id.set_voice_off_state).getVisibility());
		assertEquals(View.INVISIBLE, d.top().findViewById(R.id.set_touch_state).getVisibility());

		// The statics are set to the opposite values before relaunching, so only values loaded
		// from the save can pass.
		newProcess();
		GameState.isVoiceEnable = GameState.isVibEnable = true;
		GameState.OperationMode = 1;
		d = new Device().launch();
		assertFalse(AudioPlayer.getInstance().isPlaying());
		d.step("tap:set");
		assertFalse(GameState.isVoiceEnable || GameState.isVibEnable);
		assertEquals(0, GameState.OperationMode);
		assertTrue(shown(d, R.id.set_poter_state) && shown(d, R.id.set_vib_off_state));

		d.step("tap:set_vib_on_text").step("tap:set_voice_on_text");
		// Turning vibration on vibrates once for 500 ms, and turning the voice back on restarts
		// the music.
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Vibrator.class);
		assertEquals(500, shadowOf(vibrator).getMilliseconds());
		assertTrue(AudioPlayer.getInstance().isPlaying());
	}

	@Test
	public void unreadableSaveFallsBackToPlayerXml() throws Exception {
		Device d = new Device().launch();
		// Gold is saved as 7, then zeroed before the restart, so reading 7 back can only come from
		// the save.
		GameState.money = 7;
		GameDataManager.savePlayerData(d.top());
		newProcess();
		GameState.money = 0;
		new Device().launch();
		assertEquals("saved gold is read back", 7, GameState.money);

		// Overwrites the save with five bytes that cannot be read as a save. Loading then falls
		// back to player.xml: 100000 gold, car 0 owned, map 1 unlocked and map 3 locked.
		java.io.OutputStream out = d.top().openFileOutput("playerData", 0);
		out.write(new byte[] { 0, 0, 0, 2, 1 });
		out.close();
		newProcess();
		new Device().launch();
		assertEquals("player.xml's gold", 100000, GameState.money);
		assertTrue(ViewUtils.isCarOwned(0) && ViewUtils.isMapUnlocked(1) && !ViewUtils.isMapUnlocked(3));
	}
}
