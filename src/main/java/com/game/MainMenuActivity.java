/*
 * Main menu screen and process start-up. onCreate runs a one-time setup guarded by a static flag,
 * starts the menu music, and shows either the new-player gift page or the start page. It then
 * checks the hourly login gift and starts the menu animations. Button handlers open other screens
 * and set GameDataManager.keepMusicOnSwitch, so onPause leaves the music playing. Player progress
 * lives in GameState static fields and is stored through GameDataManager.savePlayerData. The back
 * key and the exit button both show a confirmation dialog.
 */
package com.game;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;

import com.zgame.ttfc1.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

// 应用第一被调用的activity
public class MainMenuActivity extends BaseActivity {
	/**
	 * Static, so it outlives this activity instance. initOnce runs once per process even if the
	 * menu is created again.
	 */
	private static boolean initialized = false;
	/**
	 * Amounts from the latest grant under keys "item1" to "item3". The gift dialog reads them.
	 */
	HashMap itemCounts = new HashMap();

	private void ttfcLog(String str) {
		Log.i("ttfc_test", str);
	}

	// set once the main menu has been created in this process
	public static boolean menuCreated = false;

	/**
	 * Asks the launcher for a home-screen shortcut that starts this activity with ACTION_MAIN. The
	 * "duplicate" extra is false. initOnce calls it only for new players.
	 */
	private void createShortcut() {
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));

		final Parcelable icon = Intent.ShortcutIconResource.fromContext(this, R.drawable.ic_launcher);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);

		final Intent intent = new Intent(this, getClass()).setAction(Intent.ACTION_MAIN);

		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);

		sendBroadcast(shortcut);
	}

	final void showGiftCountdownDialog() {
		long lastTime = GameState.mLastLoginDate;
		long curTime = new Date().getTime();

		// Whole minutes since the stored login time, truncated by integer division. A gap of 20.5
		// minutes gives 20, so the message shows 40.
		long delta = (curTime - lastTime) / 1000 / 60;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("" + (60 - delta) + "分钟后再次登录即可获得一份神秘礼物哦！");

		builder.setPositiveButton("确定", new OkListener(this));

		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/*
	 * 登录送礼功能，登录时判断距离上次登录的时间是否已经超过一个小时， 是，就送礼，否，就不送礼
	 */
	private void checkFreeGift() {
		long lastTime = GameState.mLastLoginDate;
		long curTime = new Date().getTime();

		// On the first run there is no stored time. Recording now makes the gap zero, so the first
		// launch grants no gift.
		if (lastTime == 0) {
			GameState.mLastLoginDate = curTime;
			recordLoginTime();
			lastTime = curTime;
		}

		long delta = curTime - lastTime;

		// One hour is 3,600,000 ms.
		if (delta >= (1 * 60 * 60 * 1000)) {
			grantRandomItems();
			// The login time is saved only here and on the first run. It marks the last gift, not
			// the last launch, so the hour counts from the last grant.
			recordLoginTime();
			GiftDialogBuilder builder = new GiftDialogBuilder(this, itemCounts);
			builder.setClaimListener(new RewardListener(this));
			builder.create().show();
		}
	}

	/*
	 * 随机发放一些道具
	 */
	private void grantRandomItems() {
		Random rand = new Random();
		// Decides how many item kinds the gift contains: 0 gives one kind, 1 gives two and 2 gives
		// three.
		int choice = rand.nextInt(3);

		int num1 = 0;// item1 数量
		int num2 = 0;// item2 数量
		int num3 = 0;// item3 数量

		switch (choice + 1) {
		case 1:// 只发第一种道具，数量最多5个，最少1个
			num1 = rand.nextInt(5) + 1;
			GameState.item_speedUp += num1;
			itemCounts.put("item1", num1);
			itemCounts.put("item2", 0);
			itemCounts.put("item3", 0);
			break;
		case 2:// 发放前两种道具
			num1 = rand.nextInt(5 - 1) + 1;
			// num1 leaves room for num2, so the total stays at most 5. num2 is between 1 and 5 - num1.
			// For example, num1 = 2 gives 1 to 3, and num1 = 4 gives exactly 1.
			num2 = rand.nextInt(Math.max(1, 5 - num1)) + 1;
			GameState.item_speedUp += num1;
			GameState.item_missile += num2;
			itemCounts.put("item1", num1);
			itemCounts.put("item2", num2);
			itemCounts.put("item3", 0);
			Log.i("msg", "get item1, nume==" + num1);
			Log.i("msg", "get item2, nume==" + num2);
			break;
		case 3:// 随机发放三种道具
			// num1 is 1 to 3 and num2 is 1 to 4 - num1. num3 is 1 to 5 - num1 - num2, so the three
			// together never exceed 5. For example, num1 = 2 and num2 = 1 leave num3 at 1 or 2.
			num1 = rand.nextInt(5 - 1 - 1) + 1;
			num2 = rand.nextInt(5 - num1 - 1) + 1;
			num3 = rand.nextInt(5 - num2 - num1) + 1;
			GameState.item_speedUp += num1;
			GameState.item_missile += num2;
			GameState.item_mine += num3;
			itemCounts.put("item1", num1);
			itemCounts.put("item2", num2);
			itemCounts.put("item3", num3);
			break;
		// Unreachable while choice comes from nextInt(3), since the switch value is always 1
		// to 3.
		default:
			throw new RuntimeException("随机数错误！");
		}
	}

	/**
	 * Sets up the audio singletons and loads the scroller sound only if it is missing.
	 */
	private void setupMusic() {
		AudioPlayer.createSingleton(getApplicationContext());
		SoundPlayer.createSingleton(getApplicationContext());

		if (!SoundPlayer.getInstance().hasSound(R.raw.scroller_2d)) {
			SoundPlayer.getInstance().load(R.raw.scroller_2d);
		}

		// With voice off, both music and sound effects are disabled, not just paused.
		if (GameState.isVoiceEnable) {
			if (!AudioPlayer.getInstance().isPlaying()) {
				// BGM only play once in one cycle
				AudioPlayer.getInstance().playMusic(R.raw.game_2d, true);
			}
		} else {
			AudioPlayer.getInstance().disableMusic();
			SoundPlayer.getInstance().disable();
		}
	}

	@Override
	protected boolean isSplashEnabled() {
		return false;
	}

	public void about(View view) {
		// keepMusicOnSwitch keeps onPause from pausing the music while a child screen opens.
		// onWindowFocusChanged clears it again.
		GameDataManager.keepMusicOnSwitch = true;
		startActivity(new Intent(getApplicationContext(), AboutActivity.class));
	}

	public void begin(View view) {
		// Disabling the button stops a second tap from starting car selection twice before the
		// menu finishes.
		view.setEnabled(false);

		GameDataManager.keepMusicOnSwitch = true;
		startActivity(new Intent(getApplicationContext(), CarSelectActivity.class));
		this.finish();
	}

	public void exit(View view) {
		exit();
	}

	public void help(View view) {
		GameDataManager.keepMusicOnSwitch = true;
		startActivity(new Intent(getApplicationContext(), HelpActivity.class));
	}

	public void newPlayer(View view) {
		// Acts only while the gift is unclaimed. It clears the flag, swaps to the start page,
		// saves, and reports the task as started and finished.
		if (GameState.mNewPlayerGift) {
			GameState.mNewPlayerGift = false;
			Toast.makeText(this, "领取成功！", Toast.LENGTH_SHORT).show();

			// update view
			findViewById(R.id.begin_page).setVisibility(View.VISIBLE);
			findViewById(R.id.new_player_layout).setVisibility(View.GONE);
			GameDataManager.savePlayerData(this);

			// report
			ReporterRegistry.taskReporter.onTaskStart("领取新手礼包");
			ReporterRegistry.taskReporter.onTaskSuccess("领取新手礼包");
		}
	}

	private void exit() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setNegativeButton("取消", new CancelListener(this));
		builder.setMessage("是否退出游戏？");

		builder.setNeutralButton("确定", new ExitConfirmListener(this));

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public void onBackPressed() {
		exit();
	}

	/**
	 * The crash handler is installed before the SDKs, environment and config are initialised. The
	 * new-player check, which tests for the "playerData" file, runs before loadPlayerData.
	 */
	private void initOnce() {
		GameLog.info("init only once");
		ReporterRegistry.init();
		CrashHandler crashHandler = new CrashHandler(getApplicationContext());
		crashHandler.setListener(new CrashReporter());
		Thread.setDefaultUncaughtExceptionHandler(crashHandler);
		PaySdk.init(getApplicationContext());
		GameEnvironment.init(getApplicationContext());
		ExtConfigLoader.initConfig(getApplicationContext());

		if (isNewPlayer()) {
			GameLog.info("new player");
			createShortcut();
		}

		GameDataManager.loadPlayerData(this);

		if (GameConfig.debugEnabled) {
			MemoryDebugWindow.show(this, MemoryDebugWindow.class);
		}
	}

	/**
	 * Only sets flags to true, never clears them, based on the loaded gift and guide state.
	 */
	private void initGameFlags() {
		if (GameState.mNewPlayerGift) {
			GameState.isNewPlayer = true;
		}

		if (GameState.Guide) {
			GameState.isFirstMatch = true;
		}
	}

	private boolean isNewPlayer() {
		return !ViewUtils.fileExists("playerData", this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AnalyticsHelper.onCreate(this);

		EngineConfig.debugChecks = false;

		DebugUtil.startTimer("MainActivity onCreate");
		// Set before anything else can fail. RaceActivity.isMainMenuMissing reads this flag to detect a
		// process started without the menu.
		menuCreated = true;
		// super.onCreate runs before any view work. setContentView must precede
		// updateNewPlayerView, checkFreeGift and the animations, because they look up views or
		// show dialogs over this screen.
		super.onCreate(savedInstanceState);

		if (!initialized) {
			initOnce();
			initialized = true;
		}

		setupMusic();

		// Keep screen on
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.main_activity);

		updateNewPlayerView();

		checkFreeGift();// 登录免费送礼
		startStoreAnimation();
		startBeginAnimations();

		initGameFlags();

		DebugUtil.endTimer("MainActivity onCreate");
	}

	/**
	 * Left and right use opposite animations: the outer left and inner right images get the "out"
	 * animation, and the other two get the "inter" one.
	 */
	private void startBeginAnimations() {
		ImageView left_out = findViewById(R.id.main_begin_left_out);
		ImageView left_inter = findViewById(R.id.main_begin_left_inter);
		ImageView right_out = findViewById(R.id.main_begin_right_out);
		ImageView right_inter = findViewById(R.id.main_begin_right_inter);

		Animation animInter = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_main_begin_inter);
		Animation animOut = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_main_begin_out);

		left_out.setAnimation(animOut);
		left_inter.startAnimation(animInter);
		right_out.setAnimation(animInter);
		right_inter.startAnimation(animOut);
	}

	private void startStoreAnimation() {
		ImageView logo = findViewById(R.id.main_store_inter);
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_main_store_inter);
		logo.setAnimation(anim);
	}

	// record the login time and save the player data
	private void recordLoginTime() {
		GameState.mLastLoginDate = new Date().getTime();
		GameDataManager.savePlayerData(this);
	}

	/**
	 * Reports the device's per-app memory class (in MB) as an analytics event. onResume calls it
	 * only while the new-player gift is unclaimed.
	 */
	private void reportMemoryClass() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		int classAmount = am.getMemoryClass();

		Map map = EventReporter.newParams("分布", "" + classAmount);
		ReporterRegistry.eventReporter.onEvent(getApplicationContext(), "APP内存上限", map);
	}

	// show the new player gift page or the begin page
	private void updateNewPlayerView() {
		View beginPage = findViewById(R.id.begin_page);
		View newPlayerLayout = findViewById(R.id.new_player_layout);

		if (GameState.mNewPlayerGift) {
			newPlayerLayout.setVisibility(View.VISIBLE);
			beginPage.setVisibility(View.GONE);
		} else {
			newPlayerLayout.setVisibility(View.GONE);
			beginPage.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onPause() {
		AnalyticsHelper.onPause(this);

		// Music keeps playing across a switch to another menu screen. Any other pause stops it.
		if (!GameDataManager.keepMusicOnSwitch) {
			AudioPlayer.getInstance().pauseMusic();
		}

		super.onPause();
	}

	@Override
	protected void onResume() {
		AnalyticsHelper.onResume(this);

		super.onResume();
		GameState.updateScene(this);

		if (GameState.mNewPlayerGift) {
			reportMemoryClass();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The keepMusicOnSwitch flag is cleared only when focus returns with music enabled. Any
		// later pause, such as the home key, then pauses the music.
		if (hasFocus && GameState.isVoiceEnable) {
			if (!AudioPlayer.getInstance().isPlaying()) {
				AudioPlayer.getInstance().resumeMusic();
			}

			GameDataManager.keepMusicOnSwitch = false;
		}

		super.onWindowFocusChanged(hasFocus);
	}

	public void set(View view) {
		GameDataManager.keepMusicOnSwitch = true;
		startActivity(new Intent(getApplicationContext(), SettingActivity.class));
	}

	public void store(View view) {
		GameDataManager.keepMusicOnSwitch = true;
		// The menu finishes before the store starts, so it is not kept on the back stack. begin
		// does the same in the opposite order.
		finish();
		startActivity(new Intent(getApplicationContext(), StoreActivity.class));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
