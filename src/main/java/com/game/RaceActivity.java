/*
 * Hosts the 3D race. onCreate jumps back to the main menu when the process started without it;
 * otherwise it sets the layout, the 2D overlay manager, the shader loader and resource preloading.
 * Engine messages drive pause, resume, restart, next track, and returns to the map, car-select or
 * car-enhance screens. Each return goes through exitRace, which clears the static instance, drops
 * later messages, restarts menu music and finishes. Pausing stops both the render sync monitor and
 * the music. Resuming restarts both and wakes threads waiting on the StartCountdownView class
 * monitor.
 */
package com.game;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zgame.ttfc1.R;

public class RaceActivity extends GameActivity {
	/**
	 * Set by exitRace, so that engine messages arriving after the activity finishes are dropped.
	 */
	private boolean ignoreMessages = false;
	/**
	 * Points at the live race activity between onCreate and exitRace, and is null otherwise.
	 */
	public static Activity instance = null;
	public static boolean isPaused = false;

	private void launchResult(int state) {
		exitRace();

		Intent intent = new Intent(getApplicationContext(), SelectMapActivity.class);
        // The track state for the next track goes to map selection under the "state" key.
        intent.putExtra("state", state);
		startActivity(intent);
	}

	/**
	 * GALLERY_ID wraps after the last map. For example, with 4 maps, index 3 goes back to 0.
	 */
	private void advanceTrack(int nextTrack) {
		GameState.MAP_ID = nextTrack;

		if (GameState.GALLERY_ID == GameDataManager.mapList.size() - 1) {
			GameState.GALLERY_ID = 0;
		} else {
			GameState.GALLERY_ID++;
		}
	}

	private void destroy2DViews() {
        GameViewManager.getInstance().destroy();
	}

	/**
	 * Moves to the next track. State 0 restarts the race in place on that track; any other state
	 * leaves for map selection with that state.
	 */
	private void next() {
        int level = ViewUtils.getNextTrack();
        advanceTrack(level);
		int state = ViewUtils.getTrackState(level);

		if (state == 0) {
			enterRaceStage();
		} else {
			launchResult(state);
		}
	}

	// release memory and object related with game match
	private void releaseAndGc() {
		isPaused = false;
		releaseAll();
		System.gc();
	}

	/**
	 * The overlay manager is destroyed and recreated before the world restarts, so the new race
	 * gets fresh 2D views.
	 */
	private void enterRaceStage() {

		if (ViewUtils.isGoldMap(GameState.MAP_ID)) {
			Toast.makeText(this, "进入黄金赛道", Toast.LENGTH_SHORT).show();

			// Only a first gold race sets GoldRaceState.bigGoldAtStart.
			if (GameState.mGoldGuide) {
				DebugLog.log("view2d", "firset entry gold race, gen big gold");
				GoldRaceState.bigGoldAtStart = true;
			} else {
				DebugLog.log("view2d", "not firset entry gold race");
				GoldRaceState.bigGoldAtStart = false;
			}

		} else {
			Toast.makeText(this, "进入第" + GameState.MAP_ID + "赛道", Toast.LENGTH_SHORT).show();
		}

        GameViewManager.getInstance().destroy();
        GameViewManager.createSingleton(this);

		getGameContext().getWorld().requestRestart();
	}

	private void pauseRace() {
		getGameContext().getContext().getSyncMonitor().pause();
		AudioPlayer.getInstance().pauseMusic();
	}

	private void resumeRace() {
		AudioPlayer.getInstance().resumeMusic();
		GameLog.info("resume game 1");
		getGameContext().getContext().getSyncMonitor().resume();
		// Waiters are woken after the monitor resumes, so they see the race running.
		notifyRaceWaiter();
		isPaused = false;
	}

	private void exitRace() {
		GameState.isFirstMatch = false;

		instance = null;
		ignoreMessages = true;
		AudioPlayer.getInstance().playMusic(R.raw.game_2d, true);
		finish();
	}

	private void releaseAll() {
		GameLog.info("release all!");
		// The release work is handed to the sync monitor to run on the main thread. The 2D views
		// are destroyed right after.
		getGameContext().getContext().getSyncMonitor().destroyInMainThread(new ReleaseWork(this));

		GameLog.info("destroy 2d view!");
		// release 2d object
		destroy2DViews();
	}

	private void returnToCarEnhance() {
		GameLog.info("return to enchance car");
		exitRace();

		Intent intent = new Intent(getApplicationContext(), CarStrengthActivity.class);
        intent.putExtra("index", GameState.CAR_ID);
		startActivity(intent);
	}

	private void returnToCarSelect() {
		GameLog.info("return to select car");
		exitRace();

		Intent intent = new Intent(getApplicationContext(), CarSelectActivity.class);
		intent.putExtra("from", "" + GameState.CAR_ID);
		GameLog.info("from 1 " + GameState.CAR_ID);
		startActivity(intent);
	}

	private void returnToMapSelect() {
		GameLog.info("return to seclect map");
		exitRace();

		startActivity(new Intent(getApplicationContext(), SelectMapActivity.class));
	}

	// show the 2D view
	final void show2DView() {
		Log.i("msg", "show2DView");

        GameViewManager.getInstance().showHud();
	}

	// reset the 2D view
	final void reset2DView() {
        GameViewManager.getInstance().onStart();
	}

	// notify threads waiting on the countdown view
	private void notifyRaceWaiter() {
		// notifyAll needs the lock on StartCountdownView.class, the same object the waiters wait
		// on.
		synchronized (StartCountdownView.class) {
			GameLog.info("notify RaceActivity");
			StartCountdownView.class.notifyAll();
		}
	}

	@Override
	protected GameProfile createProfile() {
        return new DefaultGameProfile();
	}

	@Override
	protected SwitchViewListener createSwitchViewListener() {
		return new MainThreadTask();
	}

	@Override
	protected boolean isFullscreen() {
		return true;
	}

	@Override
	public void onReady() {
		super.onReady();
		GameLog.info("on draw first frame");
		// FirstFrameTask goes through the shared handler instead of running on the calling thread.
		SharedState.handler.post(new FirstFrameTask(this));
	}

	@Override
	protected void attachView(GLSurfaceView view) {
		((RelativeLayout) findViewById(R.id.view_3d)).addView(view);
	}

	@Override
	protected void onGameMessage(Message msg) {
		if (ignoreMessages) {
			return;
		}

		// Codes 3400 to 3402 are pause, resume and restart. 3500 to 3502 leave for map, car
		// enhance and car select. 3503 goes to the next track. Any other code throws.
		switch (msg.what) {
		case 3400: {// pause
			GameLog.info("pause game 1");
			pauseRace();

			// The pause menu opens only when arg1 is 1. Other pauses stop the race without a
			// dialog.
			if (msg.arg1 == 1) {
                GameViewManager.getInstance().showPauseDialog();
				GameLog.info("show pause game menu");
			}
		}
			break;
		case 3401: {// resume
			AudioPlayer.getInstance().resumeMusic();
			resumeRace();
			GameViewManager.getInstance().refreshItems(this);
		}
			break;
		case 3402: {// restart
			GameState.isFirstMatch = false;

			GameLog.info("restart game 1");
			resumeRace();

			// The restart is sent to the engine world named "CAR", the same name getGameName
			// returns. Then the overlay race state and 2D view are reset.
			GameFactory.getWorld("CAR").send(3402, null);
            GameViewManager.getInstance().resetRaceState();
			reset2DView();
		}
			break;
		case 3500: {
			returnToMapSelect();
			break;
		}
		case 3501: {
			returnToCarEnhance();
			break;
		}
		case 3502: {
			returnToCarSelect();
			break;
		}
		case 3503: {
			// The race resumes before next, so a restart in place starts unpaused.
			resumeRace();
			next();
			break;
		}

		default: {
			throw new RuntimeException("undefined msg: " + msg.what);
		}
		}
	}

	// the back key is ignored during a race
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		GameLog.info("RaceActivity: onCreate");
		GameState.updateScene(this);
		// Without the menu's static state in this process, the activity starts the menu and ends
		// the process instead of building the race.
		if (isMainMenuMissing()) {
			GameLog.info("process was killed by system! jump to MainActivity!");
			startActivity(new Intent(getApplicationContext(), MainMenuActivity.class));
			System.exit(0);
		} else {
			super.onCreate(savedInstanceState);

            if (GameConfig.platform != PayChannel.COOEE) {
                PaySdk.getInstance().setContext(this);
            }

			instance = this;
			ignoreMessages = false;

			setContentView(R.layout.match_activity);
            GameViewManager.createSingleton(this);
			
			// The shader loader must be set before preloadResources.
			ShaderRegistry.setLoader(new AssetShaderLoader(getAssets()));

			preloadResources();
		}
	}

	@Override
	protected String getGameName() {
        return "CAR";
	}

	@Override
	protected ResourceLoader createResourceLoader() {
		return new LoadingProgress();
	}

	@Override
	protected SceneBuilder createSceneBuilder() {
		return new RaceSceneBuilder();
	}

	// true when the main menu was not created in this process
	protected boolean isMainMenuMissing() {
		return !MainMenuActivity.menuCreated;
	}

	@Override
	protected void onGameFinish() {
		GameLog.info("on game destroy");
		releaseAndGc();
	}

	@Override
	protected void pauseGame() {
		GameLog.info("on game pause");
		// Skipped when the race is already paused or resources are still loading, so the pause
		// dialog is not stacked or shown over the loading screen.
		if (getGameContext().getContext().getSyncMonitor().getState() != RenderState.PAUSE
				&& !LoadingProgress.isLoading()) {
			pauseRace();
			GameViewManager.getInstance().showPauseDialog();
		}
	}

	@Override
	protected void resumeGame() {
		// Only asks for a redraw. The sync monitor itself is resumed in resumeRace.
		if (!LoadingProgress.isLoading()) {
			getGameContext().getContext().getSyncMonitor().requestRender();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		AnalyticsHelper.onPause(this);

		super.onPause();
		GameState.stopPlayTimer();
		// Marks an activity-level pause. onWindowFocusChanged uses it to wake countdown waiters
		// once focus returns.
		isPaused = true;

		ReporterRegistry.lifecycleReporter.onPause(this);
	}

	@Override
	protected void onResume() {
		AnalyticsHelper.onResume(this);

		super.onResume();
		GameState.updateScene(this);
		GameState.startPlayTimer();

		ReporterRegistry.lifecycleReporter.onResume(this);
		ReporterRegistry.levelReporter.initReporter(this);
	}

	@Override
	protected void onStop() {
		GameLog.info("RaceActivity: onStop");
		Log.i("msg", "onStop");
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		DebugLog.log("view2d", "onWindowFocusChanged: " + hasFocus);

		// Focus only counts after an activity pause. Ordinary focus changes, such as dialogs, do
		// not wake the waiters.
		if (isPaused && hasFocus) {
			DebugLog.log("view2d", "onWindowFocusChanged: from activity pause");
			notifyRaceWaiter();
			isPaused = false;
		}

		super.onWindowFocusChanged(hasFocus);
	}
}
