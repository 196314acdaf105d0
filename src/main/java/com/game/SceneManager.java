/*
 * Owns the current Scene and moves between scenes by id. attachGameContext and then create must be
 * called first: create makes a one-slot SingleMessageQueue and enters the profile's first scene.
 * Each update handles at most one queued message, such as a restart or a texture change, before
 * updating the scene, so these requests run on the update path rather than on the caller's.
 * Switching destroys the old scene, builds the new one through the SceneBuilder and records
 * previous and last main scene ids, with a switch view shown until the next render. Touches,
 * events, pause and resume go to the current scene.
 */
package com.game;

import android.util.Log;
import android.view.MotionEvent;

import junit.framework.Assert;

public class SceneManager implements TouchListener, SceneRenderer, EventDispatcher {

	/**
	 * -1 means no scene; restartScene also sets it to -1 so switchScene treats the same id as new.
	 */
	private int currentSceneId = -1;
	private int previousSceneId = -1;
	private int lastMainSceneId = -1;
	private Scene currentScene = null;
	/**
	 * Set when a switch replaced an existing scene; the next render hides the switch view and
	 * clears it.
	 */
	private boolean showingSwitchView;
	private ThreadState state = ThreadState.DESTROYED;
	/**
	 * True only while switchScene destroys and builds, during which dispatchTouch swallows
	 * touches.
	 */
	private boolean switching;
	private SwitchViewListener switchViewListener;
	private SceneBuilder sceneBuilder;
	private MessageQueue messageQueue;
	private GameContext gameContext;

	public SceneManager(SceneBuilder sceneBuilder,
			SwitchViewListener switchViewListener) {
		this.sceneBuilder = sceneBuilder;
		this.switchViewListener = switchViewListener;
	}

	private void setState(ThreadState state) {
		this.state = state;
	}

	/**
	 * Loads the texture at resPath and stores it in TextureCache under name, with that entry's
	 * existing state bound to the frame buffer while the put happens.
	 */
	private void dressCloth(SceneNode scene3D, String name, String resPath,
			boolean useAlpha) {
		Log.d("Scene3D dress", "dress cloth: " + resPath);
		TextureCache texCache = TextureCache.getInstance();
		GLState state = texCache.getTexture(name);
		texCache.bind(gameContext.getFrameBuffer(), state);
		GLTexture texture = ResourceManager.instance.loadTexture(resPath,
				useAlpha);
		texCache.put(name, texture);
		texCache.unbind(gameContext.getFrameBuffer());
	}

	private Scene buildScene(int sceneId) {
		return sceneBuilder.createScene(sceneId);
	}

	/**
	 * Unknown codes are ignored. A switch needs an Integer in obj[0]; a dress message needs the
	 * node, texture name, resource path and a Boolean alpha flag at indexes 0 to 3.
	 */
	private void handleMessage(int what, Object[] obj) {
		switch (what) {
		case 9445000: // switch scene
			switchScene((Integer)obj[0]);
            System.gc();
			break;
		case 9445001: // dress cloth
			Assert.assertNotNull(obj);
			SceneNode scene3D = (SceneNode) obj[0];
			String name = (String) obj[1];
			String resPath = (String) obj[2];
			boolean useAlpha = (Boolean) obj[3];
			dressCloth(scene3D, name, resPath, useAlpha);
			break;
		case 9445002: // restart scene
			restartScene();
			break;

		default:
			break;
		}
	}

	private void buildAndSetScene(int sceneId) {
		long startTime = System.currentTimeMillis();
		Log.d("scene", "build and set current scene: " + sceneId);

		currentScene = buildScene(sceneId);
		long buildTime = System.currentTimeMillis();
		Log.d("scene", "build scene time: " + (buildTime - startTime));
		currentScene.create();
		// The id is read back from the built scene, so it is what the scene reports rather than
		// the requested sceneId.
		currentSceneId = currentScene.getSceneId();
		Log.d("scene",
				"total init time: " + (System.currentTimeMillis() - startTime));
	}

	private void enqueueMessage(int what, Object[] obj) {
		messageQueue.push(what, obj);
	}

	private void ensureSceneNotNull() {
		if (currentScene == null) {
			throw new RuntimeException("错误： 当前场景为null");
		}
	}

	/**
	 * At most one message is handled per update; it is popped only after handleMessage returns, so
	 * a message whose handling throws stays queued.
	 */
	private void processMessages() {
		if (messageQueue.hasMessage()) {
			handleMessage(messageQueue.peekWhat(), messageQueue.peekArgs());
			messageQueue.pop();
		}
	}

	private boolean isSwitching() {
		return switching;
	}

	private void destroyScene() {
		if (currentScene != null) {
			long startTime = System.currentTimeMillis();
			Log.d("scene", "destroy scene: " + currentSceneId);
			currentScene.destroy();
			updateLastSceneIds();
			currentScene = null;
			System.gc();
			long endTime = System.currentTimeMillis();
			Log.d("scene", "destroy scene time: " + (endTime - startTime)
					+ " ms");
		}
	}

	/**
	 * Forcing currentSceneId to -1 makes switchScene rebuild the same id; the saved previous and
	 * main ids are restored afterwards because destroyScene records the -1 over them. Example: on
	 * scene 5 reached from 2, previousSceneId stays 2 rather than becoming -1.
	 */
	private void restartScene() {
		GameLog.info("restart currentScene: " + currentSceneId);
		int curSceneId = currentSceneId;
		int preSceneId = previousSceneId;
		int mainSceneId = lastMainSceneId;
		currentSceneId = -1;
		switchScene(curSceneId);
		lastMainSceneId = mainSceneId;
		previousSceneId = preSceneId;
	}

	/**
	 * Must run while currentScene is still set, since it reads isMainScene.
	 */
	private void updateLastSceneIds() {
		if (currentScene.isMainScene()) {
			lastMainSceneId = currentSceneId;
			Log.d("scene", "set last mainSceneId: " + lastMainSceneId);
		}
		previousSceneId = currentSceneId;
	}

	@Override
	public void destroyCurrentScene() {
		GameLog.info("destroy current scene");
		if (currentScene != null) {
			currentScene.destroy();
			currentScene = null;
		}
	}

	protected final void switchScene(int sceneId) {
		GameLog.info("switch scene from " + currentSceneId + " to " + sceneId);
		long startTime = System.currentTimeMillis();
		// Switching to the id already shown does nothing.
		if (sceneId != currentSceneId) {
			if (currentScene != null) {
				GameLog.info("show scene switching view");
				showSwitchView();
				showingSwitchView = true;
			}
			switching = true;
			setState(ThreadState.STOPING);

			destroyScene();
			setState(ThreadState.CREATING);

			buildAndSetScene(sceneId);
			switching = false;

			setState(ThreadState.RUNNING);
			long endTime = System.currentTimeMillis();
			GameLog.info("switch scene finish, total time is: "
					+ (endTime - startTime));

			GameLog.info("reset delta time!");
			getGameContext().getSyncMonitor().resetDeltaTime();
		}
	}

	@Override
	public final void onSurfaceChanged(int width, int height) {
		currentScene.setCameraAndResize(gameContext.getFrameBuffer(), width,
				height);
	}

	@Override
	public void dispatchEvent(int what, Object obj) {
		ensureSceneNotNull();
		currentScene.postMessage(what, obj);
	}

	@Override
	public void dispatchEvents(int what, Object[] objs) {
		ensureSceneNotNull();
		currentScene.postMessageArray(what, objs);
	}

	@Override
	public void update(long deltaMillis) {
		DebugUtil.assertNotNull(currentScene);
		processMessages();
		currentScene.update(deltaMillis);
	}

	@Override
	public void attachGameContext(GameContext gameContext) {

		DebugUtil.assertNotNull(gameContext);
		this.gameContext = gameContext;
		sceneBuilder.attachGameContext(gameContext);
	}

	@Override
	public void render(EffectContext effectContext, FrameBuffer camera, long delta) {
		currentScene.render(effectContext, camera, delta);
		if (showingSwitchView) {
			GameLog.info("close scene switching view");
			hideSwitchView();
			showingSwitchView = false;
		}
	}

	@Override
	public boolean dispatchTouch(MotionEvent event) {
		if (isSwitching()) {
			GameLog.info("defaultSceneManager: switching scene, disable touch");
			return true;
		} else if (currentScene != null) {
			// The scene's dispatchTouchEvent gets the first try; dispatchTouch runs only if it
			// returns false.
			return currentScene.dispatchTouchEvent(event)
					|| currentScene.dispatchTouch(event);
		} else
			return false;
	}

	@Override
	public final void pause() {
		if (currentScene != null) {
			currentScene.pause();
			setState(ThreadState.PAUSE);
		}
	}

	@Override
	public final void resume() {
		if (currentScene != null) {
			currentScene.resume();
		}
	}

	@Override
	public void beforeRender() {
		currentScene.beforeRender();
	}

	@Override
	public void requestRestart() {
		// With no scene the restart is only logged; otherwise it is queued and runs on the next
		// update. A second request before then is dropped by the one-slot queue.
		if (currentScene == null) {
			GameLog.info("no restart currentScene: " + currentSceneId);
		} else {
			GameLog.info("async restart currentScene: " + currentSceneId);
			enqueueMessage(9445002, null);
		}
	}

	@Override
	public void create() {
		// The queue is created here, so enqueueMessage before create throws NullPointerException.
		messageQueue = new SingleMessageQueue();
		enterFirstScene();
	}

	/**
	 * Requires attachGameContext first; the first id comes from the profile's getFirstSceneId.
	 */
	public void enterFirstScene() {
		int firstSceneId = getGameContext().getProfile().getFirstSceneId();
		switchScene(firstSceneId);
		GameLog.info("entry first scene: " + firstSceneId);
	}

	public final GameContext getGameContext() {
		return gameContext;
	}

	/**
	 * hideSwitchView and showSwitchView call the listener's methods of the same name. Both do nothing
	 * when no listener was given.
	 */
	protected final void hideSwitchView() {
		if (switchViewListener != null) {
			switchViewListener.hideSwitchView();
		}
	}

	protected final void showSwitchView() {
		if (switchViewListener != null) {
			switchViewListener.showSwitchView();
		}
	}
}
