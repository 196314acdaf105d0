/*
 * Base Android activity that hosts one game. onCreate sets up a fullscreen window unless
 * isFullscreen is overridden, builds the game through GameFactory with a handler that routes game
 * messages to onGameMessage, and registers itself as ready listener. Subclasses call
 * preloadResources, after which the GL view is attached to the layout. onPause and onResume pause
 * or resume the sync monitor, and finish destroys the game by name before closing.
 */
package com.game;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zgame.ttfc1.R;

public abstract class GameActivity extends Activity implements GameReadyListener {

	/**
	 * Created in initGame and passed to GameFactory, which stores it through SharedState.
	 */
	private Handler handler;

	/**
	 * Package-visible so ResourcesLoadedListener can fetch the surface view; set to null in
	 * finish, which the lifecycle methods check before use.
	 */
	Game3D gameContext;

	private void initGame() {
		handler = new GameActivityHandler(this);
		DefaultGame game = new DefaultGame(createResourceLoader(), createSceneBuilder(), createSwitchViewListener());
		gameContext = GameFactory.create(getGameName(),
				this.getApplicationContext(), handler,
				createProfile(), game, null);
	}

	private void setupWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onReady() {

	}

	protected void attachView(GLSurfaceView surfaceView) {
		this.setContentView(R.layout.woo3d_framework_game_activity);
		((ViewGroup) findViewById(R.id.woo3d_main)).addView(surfaceView);
	}

	protected abstract void onGameMessage(Message message);

	protected abstract GameProfile createProfile();

	protected abstract String getGameName();

	protected ResourceLoader createResourceLoader() {
		return null;
	}

	protected abstract SceneBuilder createSceneBuilder();

	protected SwitchViewListener createSwitchViewListener() {
		return null;
	}

	@Override
	public final void finish() {
		// The null check makes a repeated finish skip destroying the game again.
		if (gameContext != null) {
			onGameFinish();
			GameFactory.destroy(getGameName());
			gameContext = null;
		}
		super.finish();
	}

	protected boolean isFullscreen() {
		return true;
	}

	protected void onGameFinish() {

	}

	protected void pauseGame() {
		// Only a RUNNING game is paused, so pausing twice does nothing the second time.
		if (gameContext.getState() == RenderState.RUNNING) {
			gameContext.getContext().getSyncMonitor().pause();
		}
	}

	protected void resumeGame() {
		if (gameContext.getState() == RenderState.PAUSE) {
			gameContext.getContext().getSyncMonitor().resume();
		}
	}

	protected final Game3D getGameContext() {
		return gameContext;
	}

	/**
	 * Needs onCreate to have run, since gameContext is built there.
	 */
	protected final void preloadResources() {
		GameLog.info("开始预加载资源!");
		gameContext.preload(new ResourcesLoadedListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isFullscreen()) {
			setupWindow();
		}
		initGame();
		gameContext.setListener(this);
	}

	@Override
	protected void onDestroy() {
		GameLog.info("game activity on destroy!");
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (gameContext != null) {
			pauseGame();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gameContext != null) {
			resumeGame();
		}
	}
}
