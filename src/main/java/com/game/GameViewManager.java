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
 * Screen singleton. Only one of sceneView or goldPanel is built, chosen by the GameState.MAP_ID
 * flag. Set means gold and unset means scene, so call mode-specific methods only in the matching
 * mode.
 */
public class GameViewManager {
	private static GameViewManager instance = null;
	Dialog dialog = null;
	String pendingTip = null;
	Activity activity;
	String playerName;

	/**
	 * Throws until createSingleton has run.
	 */
	public static GameViewManager getInstance() {
		if (instance == null) {
			throw new RuntimeException(
					"should call GameViewManager.createSingleton() first!");
		}
		return instance;
	}

	/**
	 * Later calls keep the first instance and ignore the new activity until destroy clears it.
	 */
	public static void createSingleton(Activity activity) {
		if (instance == null) {
			instance = new GameViewManager(activity);
		}
	}

	private void addRaceView() {
		currentView = new AnimatedPanel(activity, roundType, elapsedTime)
				.build();
		gameContainer.addView(currentView);
	}

	private void clearContainer() {
		gameContainer.removeAllViews();
	}

	private void finishSceneView() {
		sceneView.hideHitEffects();
	}

	private long elapsedTime;
	private long roundSeed;
	private int roundType;
	private HintController viewTimer;
	private ViewGroup gameContainer;

	/**
	 * This only drops the reference. The view stays in gameContainer unless the container is
	 * cleared, as resetRound does first.
	 */
	private void clearCurrentView() {
		if (currentView != null)
			currentView = null;
		if (dialog != null)
			dialog.dismiss();
	}

	private ViewGroup modeView;

	private void removeCurrentView() {
		gameContainer.removeView(currentView);
	}

	private View currentView;

	private void initViews() {
		gameContainer = (RelativeLayout) activity.findViewById(R.id.view_2d);
		startPanel = new StartCountdownView(activity);
		if (!ViewUtils.isGoldMap(GameState.MAP_ID))
			initSceneView();
		else
			initGoldPanel();
		viewTimer = new HintController(activity);
		showDialogs();
	}

	private GamePropPanel sceneView;
	private GoldRacePanel goldPanel;

	private void initGoldPanel() {
		goldPanel = new GoldRacePanel(activity);
		modeView = (ViewGroup) goldPanel.getRootView();
	}

	private void initSceneView() {
		sceneView = new GamePropPanel(activity);
		modeView = (ViewGroup) sceneView.getView();
	}

	private void showDialogs() {
		PauseDialogBuilder builder = new PauseDialogBuilder(activity);
		builder.setContinueListener(new DialogConfirmListener(this));
		builder.setAgainListener(new MidRaceRestartListener(this));
		builder.setExitListener(new MidRaceQuitListener(this));
		dialog = builder.create(!ViewUtils.isGoldMap(GameState.MAP_ID));
	}

	private void resetRound() {
		clearContainer();
		clearCurrentView();
		addRaceView();
	}

	/**
	 * The task for playerName starts here. In scene mode the ViewStub inflates once, after which
	 * the lookup returns null and the start panel opens directly.
	 */
	private void showGuide() {
		ReporterRegistry.taskReporter.startTask(playerName);
		if (ViewUtils.isGoldMap(GameState.MAP_ID)) {
			if (GameState.mGoldGuide) {
				View view = modeView.findViewById(R.id.gold_guide);
				view.setVisibility(View.VISIBLE);
				view.setOnClickListener(new GoldGuideDismissListener(this));
			} else
				showStartPanel();
		} else if (GameState.Guide) {
			pendingTip = "第一次" + playerName;
			ViewStub stub = (ViewStub) modeView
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

	/**
	 * Clearing the layout first keeps startPanel from being added twice to it.
	 */
	final void showStartPanel() {
		if (activity == null)
			throw new RuntimeException(
					"GameViewManager.showStartViewNow: mActivity == null");
		FrameLayout layout = (FrameLayout) activity
				.findViewById(R.id.game_start);
		if (layout == null)
			throw new RuntimeException(
					"GameViewManager.showStartViewNow: layout == null");
		layout.removeAllViews();
		startPanel.setVisibility(View.VISIBLE);
		layout.addView(startPanel);
		if (!ViewUtils.isGoldMap(GameState.MAP_ID))
			viewTimer.start();
	}

	private StartCountdownView startPanel;
	private int selectedItem;

	private GameViewManager(Activity activity) {
		this.activity = activity;
		initViews();
		playerName = Race.getCurrentRaceName();
	}

	/**
	 * The hint hides only when the applied item equals the one set by setSelectedItem.
	 */
	public void applyItem(int item) {
		sceneView.setCurrentGroup(item);
		if (item == selectedItem)
			viewTimer.hide();
	}

	/**
	 * Gold mode only.
	 */
	public void setRoundSeed(long seed) {
		roundSeed = seed;
		goldPanel.onGoldCollected(seed);
	}

	public void sendTip(String tip) {
		sceneView.showRandomProp(tip);
	}

	public void pauseView() {
		if (!ViewUtils.isGoldMap(GameState.MAP_ID))
			sceneView.disableButtons();
		else
			goldPanel.disableButtons();
	}

	public void setRoundType(int type) {
		sceneView.setCurrentRanking(type);
		roundType = type;
	}

	public void setElapsedTime(long time) {
		elapsedTime = time;
		if (ViewUtils.isGoldMap(GameState.MAP_ID))
			goldPanel.updateTimeIcons(time);
		else {
			sceneView.updateTimer(time);
		}
	}

	public void attachActivity(Activity activity) {
		if (!ViewUtils.isGoldMap(GameState.MAP_ID))
			sceneView.startRefreshThread(activity);
	}

	public void enableControls() {
		if (!ViewUtils.isGoldMap(GameState.MAP_ID)) {
			sceneView.enableButtons();
		} else
			goldPanel.enableButtons();
	}

	public void setSceneMode(int mode) {
		sceneView.setSpeedBar(mode);
	}

	public void hideRace() {
		removeCurrentView();
		currentView = null;
		showGoldView();
	}

	public void setSelectedItem(int item) {
		sceneView.setTotalGroup(item);
		selectedItem = item;
	}

	/**
	 * Clearing the static instance lets createSingleton build a fresh manager. modeView is emptied
	 * before its reference is dropped.
	 */
	public void destroy() {
		if (sceneView != null) {
			sceneView.hideRandomProp();
		}
		if (instance != null) {
			instance = null;
		}
		modeView.removeAllViews();
		modeView = null;
		clearCurrentView();
		activity = null;
		clearContainer();
		gameContainer = null;
		viewTimer = null;
	}

	/**
	 * Does nothing in gold mode. applyItem(0) also hides the hint when the selected item is 0.
	 */
	public void resetRaceState() {
		if (!ViewUtils.isGoldMap(GameState.MAP_ID)) {
			sceneView.hideRandomProp();
			finishSceneView();
			applyItem(0);
			setRoundType(0);
			setSceneMode(0);
			setElapsedTime(0L);
			clearCurrentView();
		}
	}

	public void showGoldView() {
		gameContainer.addView(modeView);
	}

	public void startRace() {
		if (ViewUtils.isGoldMap(GameState.MAP_ID))
			startRound();
		else
			resetRound();
	}

	/**
	 * Both -1 values mean MATCH_PARENT. The gold panel's last saved tick seeds the new scene.
	 */
	public void startRound() {
		if (GameState.mGoldGuide)
			GameState.mGoldGuide = false;
		clearContainer();
		currentView = new GoldResultView(activity, roundSeed,
				goldPanel.getLastTick()).build();
		android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
				-1, -1);
		gameContainer.addView(currentView, params);
	}

	public void resumeTimer() {
		viewTimer.resume();
	}

	public void stopTimer() {
		viewTimer.stop();
	}

	public void pauseTimer() {
		viewTimer.pause();
	}

	public void showExitDialog() {
		AudioPlayer.getInstance().pauseMusic();
		// Music pauses even when the dialog is not shown. The dialog opens only when no race view
		// is set and it is not already showing.
		if (currentView == null && (dialog == null || !dialog.isShowing())) {
			dialog.show();
		}

	}

	/**
	 * Buttons are disabled before the guide appears. enableControls turns them back on.
	 */
	public void onStart() {
		ReporterRegistry.levelReporter
				.reportLevel(GameState.getMapScore());
		pauseView();
		showGuide();
	}

}
