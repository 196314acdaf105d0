/*
 * Runs the in-race 2D screen as one manager built per Activity. At construction it finds the
 * container, creates the start countdown, one HUD panel for the current map, the hint controller
 * and the pause dialog. During the race, setters pass lap, ranking, speed, time and gold to the
 * active panel and keep the values the result screens need. onStart disables controls and shows a
 * guide or the start panel. showResult swaps the container's contents for a result view,
 * closeResult brings the HUD back, and destroy tears everything down and clears the singleton.
 */
package com.game;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.zgame.ttfc1.R;

/**
 * Screen singleton. Only one of propPanel or goldPanel is built, chosen by the GameState.MAP_ID
 * flag. Set means gold and unset means scene, so call mode-specific methods only in the matching
 * mode.
 */
public class GameViewManager {
	/**
	 * This stays null until createSingleton runs, and getInstance throws until then.
	 */
	private static GameViewManager instance = null;
	Dialog dialog = null;
	/**
	 * This is set only while a first-time guide task is running; the quit and restart listeners
	 * report a failure for it and then reset it to null.
	 */
	String firstRaceTaskName = null;
	Activity activity;
	String raceName;

	public static GameViewManager getInstance() {
		if (instance == null) {
			throw new RuntimeException(
					"should call GameViewManager.createSingleton() first!");
		}
		return instance;
	}

	/**
	 * Repeat calls keep the first manager and its Activity until destroy clears the instance.
	 */
	public static void createSingleton(Activity activity) {
		if (instance == null) {
			instance = new GameViewManager(activity);
		}
	}

	private void addResultPanel() {
		// The panel shows the ranking and elapsedTime last stored by setRanking and
		// setElapsedTime.
		resultView = new AnimatedPanel(activity, ranking, elapsedTime)
				.build();
		gameContainer.addView(resultView);
	}

	private void clearContainer() {
		gameContainer.removeAllViews();
	}

	private void hideHitEffects() {
		propPanel.hideHitEffects();
	}

	/**
	 * These values are cached only so the result screens can show them after the HUD is gone.
	 */
	private long elapsedTime;
	private long goldCollected;
	private int ranking;
	private HintController hints;
	private ViewGroup gameContainer;

	/**
	 * This only drops the reference. The view stays in gameContainer unless the container is
	 * cleared, as showNormalResult does first.
	 */
	private void clearResultView() {
		if (resultView != null)
			resultView = null;
		if (dialog != null)
			dialog.dismiss();
	}

	private ViewGroup hudView;

	private void removeResultView() {
		gameContainer.removeView(resultView);
	}

	private View resultView;

	private void initViews() {
		// The container must be found first, because showHud, the result views and clearContainer
		// all add to it or remove from it.
		gameContainer = activity.findViewById(R.id.view_2d);
		startPanel = new StartCountdownView(activity);
		if (!ViewUtils.isGoldMap(GameState.MAP_ID))
			initPropPanel();
		else
			initGoldPanel();
		hints = new HintController(activity);
		createPauseDialog();
	}

	private GamePropPanel propPanel;
	private GoldRacePanel goldPanel;

	private void initGoldPanel() {
		goldPanel = new GoldRacePanel(activity);
		hudView = (ViewGroup) goldPanel.getRootView();
	}

	private void initPropPanel() {
		propPanel = new GamePropPanel(activity);
		hudView = (ViewGroup) propPanel.getView();
	}

	private void createPauseDialog() {
		PauseDialogBuilder builder = new PauseDialogBuilder(activity);
		builder.setContinueListener(new DialogConfirmListener(this));
		builder.setAgainListener(new MidRaceRestartListener(this));
		builder.setExitListener(new MidRaceQuitListener(this));
		// The dialog variant depends on the same map flag as the HUD: true for scene mode and
		// false for gold mode.
		dialog = builder.create(!ViewUtils.isGoldMap(GameState.MAP_ID));
	}

	private void showNormalResult() {
		// Clearing the container first removes the HUD and any old result before the new panel
		// goes in.
		clearContainer();
		clearResultView();
		addResultPanel();
	}

	/**
	 * The task for raceName starts here. In scene mode the ViewStub inflates once, after which
	 * the lookup returns null and the start panel opens directly.
	 */
	private void showGuide() {
		ReporterRegistry.taskReporter.onTaskStart(raceName);
		if (ViewUtils.isGoldMap(GameState.MAP_ID)) {
			if (GameState.mGoldGuide) {
				View view = hudView.findViewById(R.id.gold_guide);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new GoldGuideDismissListener(this));
			} else
				showStartPanel();
		} else if (GameState.Guide) {
			// In gold mode this name is set only later, by GoldGuideDismissListener when the guide
			// is dismissed.
			firstRaceTaskName = "第一次" + raceName;
			ViewStub stub = hudView
					.findViewById(R.id.normal_guide);
			if (stub == null)
				showStartPanel();
			else {
				View view = stub.inflate();
				view.setOnClickListener(new NormalGuideDismissListener(this));
			}
		} else
			showStartPanel();
	}

	final void showStartPanel() {
		// After destroy sets activity to null, calling this throws.
		if (activity == null)
			throw new RuntimeException(
					"GameViewManager.showStartViewNow: mActivity == null");
		FrameLayout layout = activity
				.findViewById(R.id.game_start);
		if (layout == null)
			throw new RuntimeException(
					"GameViewManager.showStartViewNow: layout == null");
		// Emptying the layout first keeps a second call from adding startPanel while it is still
		// attached.
		layout.removeAllViews();
		startPanel.setVisibility(View.VISIBLE);
		layout.addView(startPanel);
		if (!ViewUtils.isGoldMap(GameState.MAP_ID))
			hints.start();
	}

	private StartCountdownView startPanel;
	private int lapCount;

	private GameViewManager(Activity activity) {
		this.activity = activity;
		initViews();
		// raceName is read after initViews, so nothing built there can use it.
		raceName = Race.getCurrentRaceName();
	}

	/**
	 * The hints hide once the lap reaches the lap count set by setLapCount.
	 */
	public void setLap(int lap) {
		// This works in scene mode only, because goldPanel mode leaves propPanel null.
		propPanel.setLap(lap);
		if (lap == lapCount)
			hints.hide();
	}

	public void setGoldCollected(long gold) {
		// goldCollected is later passed to GoldResultView, and goldPanel handles the banking
		// through onGoldCollected.
		goldCollected = gold;
		goldPanel.onGoldCollected(gold);
	}

	public void showItem(String itemName) {
		propPanel.showRandomProp(itemName);
	}

	public void disableControls() {
		if (!ViewUtils.isGoldMap(GameState.MAP_ID))
			propPanel.disableButtons();
		else
			goldPanel.disableButtons();
	}

	public void setRanking(int rank) {
		propPanel.setCurrentRanking(rank);
		ranking = rank;
	}

	public void setElapsedTime(long time) {
		elapsedTime = time;
		if (ViewUtils.isGoldMap(GameState.MAP_ID))
			goldPanel.updateTimeIcons(time);
		else {
			propPanel.updateTimer(time);
		}
	}

	public void refreshItems(Activity activity) {
		if (!ViewUtils.isGoldMap(GameState.MAP_ID))
			propPanel.refreshOnUiThread(activity);
	}

	public void enableControls() {
		if (!ViewUtils.isGoldMap(GameState.MAP_ID)) {
			propPanel.enableButtons();
		} else
			goldPanel.enableButtons();
	}

	public void setSpeed(int speed) {
		propPanel.setSpeedBar(speed);
	}

	public void closeResult() {
		// showHud needs hudView to have no parent, since ViewGroup.addView throws
		// IllegalStateException for a view that is already attached; earlier clearContainer calls
		// take care of that.
		removeResultView();
		resultView = null;
		showHud();
	}

	public void setLapCount(int laps) {
		propPanel.setLapCount(laps);
		// setLap compares each new lap against this value.
		lapCount = laps;
	}

	/**
	 * Clearing the static instance lets createSingleton build a fresh manager. hudView is emptied
	 * before its reference is dropped.
	 */
	public void destroy() {
		// propPanel is null in gold mode, hence this check.
		if (propPanel != null) {
			propPanel.hideRandomProp();
		}
		if (instance != null) {
			instance = null;
		}
		// After this the manager cannot be used again: hudView, activity and gameContainer are all
		// null.
		hudView.removeAllViews();
		hudView = null;
		clearResultView();
		activity = null;
		clearContainer();
		gameContainer = null;
		hints = null;
	}

	/**
	 * Does nothing in gold mode. setLap(0) also hides the hints when the lap count is 0.
	 */
	public void resetRaceState() {
		if (!ViewUtils.isGoldMap(GameState.MAP_ID)) {
			propPanel.hideRandomProp();
			hideHitEffects();
			setLap(0);
			setRanking(0);
			setSpeed(0);
			setElapsedTime(0L);
			clearResultView();
		}
	}

	public void showHud() {
		gameContainer.addView(hudView);
	}

	public void showResult() {
		if (ViewUtils.isGoldMap(GameState.MAP_ID))
			showGoldResult();
		else
			showNormalResult();
	}

	/**
	 * The gold panel's last saved gold goes to the gold result.
	 */
	public void showGoldResult() {
		// Clearing the flag here means the gold guide is not shown again on the next showGuide.
		if (GameState.mGoldGuide)
			GameState.mGoldGuide = false;
		clearContainer();
		resultView = new GoldResultView(activity, goldCollected,
				goldPanel.getLastSavedGold()).build();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		gameContainer.addView(resultView, params);
	}

	public void resumeHints() {
		hints.resume();
	}

	public void stopHints() {
		hints.stop();
	}

	public void pauseHints() {
		hints.pause();
	}

	public void showPauseDialog() {
		// Music pauses on every call, but the dialog opens only when no result view exists and it
		// is not already showing.
		AudioPlayer.getInstance().pauseMusic();
		if (resultView == null && (dialog == null || !dialog.isShowing())) {
			dialog.show();
		}

	}

	public void onStart() {
		ReporterRegistry.levelReporter
				.setLevel(GameState.getMapScore());
		// Controls stay disabled while the guide or the countdown is on screen.
		disableControls();
		showGuide();
	}

}
