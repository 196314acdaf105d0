package com.game;

import android.view.MotionEvent;

/**
 * One scene of the game, built by SceneBuilder.createScene and driven by SceneManager on the GL
 * thread. create() runs enter(), destroy() destroys it. Messages posted from the main
 * thread wait in a thread-safe queue until the next update hands them to the current race.
 */
public abstract class Scene {
	private final int sceneId;
	private final GameContext gameContext;
	private final MessageQueue messages = new BlockingMessageQueue();

	public Scene(int sceneId, GameContext gameContext) {
		this.sceneId = sceneId;
		this.gameContext = gameContext;
	}

	/** Loads what the scene shows; runs on the GL thread from create(). */
	protected abstract void enter();

	public GameContext getGameContext() {
		return gameContext;
	}

	public int getSceneId() {
		return sceneId;
	}

	/** The race is a main scene. */
	public boolean isMainScene() {
		return true;
	}

	public void create() {
		enter();
	}

	/** Destroys the race and empties the 3D world, which the race rules never clear. */
	public void destroy() {
		RaceLoader.destroyCurrentRace();
		gameContext.getWorld().clear();
	}

	/** Called before each frame; the race needs nothing before render, which draws it. */
	public void beforeRender() {
	}

	public void pause() {
		RaceLoader.getCurrentRace().pause();
	}

	public void resume() {
		RaceLoader.getCurrentRace().resume();
	}

	public void update(long ms) {
		Race race = RaceLoader.getCurrentRace();
		while (messages.hasMessage()) {
			race.handleMessage(messages.peekWhat(), messages.peekArgs());
			messages.pop();
		}
		race.update(gameContext, ms);
	}

	public void render(EffectContext effectContext, FrameBuffer camera, long ms) {
		Sky.getInstance().draw(effectContext, camera);
		RaceLoader.getCurrentRace().render(effectContext, camera, ms);
	}

	public void setCameraAndResize(FrameBuffer camera, int width, int height) {
		camera.resize(width, height);
	}

	public void postMessage(int what, Object obj) {
		messages.push(what, obj);
	}

	public void postMessageArray(int what, Object[] objs) {
		messages.push(what, objs);
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		return RaceLoader.getCurrentRace().onTouch(event);
	}

	/** Touches the race leaves go to the camera. */
	public boolean dispatchTouch(MotionEvent event) {
		return SharedState.cameraController != null && SharedState.cameraController.onTouch(event, gameContext.getTouchState());
	}
}
