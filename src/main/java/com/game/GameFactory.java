/*
 * Builds and tracks Game3D instances by name. create first clears every registered game and the
 * texture cache, then sets up shared singletons, fills a new GameContext from the profile and the
 * BaseGame, and wraps both in a TouchController that is registered under the name. destroy removes
 * the name and resets SharedState; getWorld looks a game up by name.
 */
package com.game;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public final class GameFactory {

	/**
	 * At most one entry is held at a time, because create clears the map before adding.
	 */
	private static Map games = new HashMap(24);

	private static Game3D createContext(Context context,
			GameProfile profile, BaseGame defaultGame, View view) {
		GameContext gameContext = new GameContext();
		initGame(context, gameContext, profile, defaultGame, view);
		return new TouchController(gameContext,
				defaultGame);
	}

	public static Game3D create(String gameName, Context context,
			Handler handler, GameProfile profile, BaseGame defaultGame,
			View windowView) {
		clearAll();
		if (games.containsKey(gameName)) {
			throw new RuntimeException("错误：已经有同名的Game3D了: " + gameName);
		}
		setHandler(handler);
		ResourceManager.init(context);
		PlatformAdapter.createSingleton(context);
		GameLog.info("********************************************");
		GameLog.info("create game: " + gameName);
		Game3D gameContext = createContext(context, profile, defaultGame,
				windowView);
		games.put(gameName, gameContext);
		GameLog.info("********************************************");
		return gameContext;
	}

	private static void clearAll() {
		games.clear();
		TextureCache.getInstance().clear();
	}

	private static void initGame(Context context, GameContext gameContext,
			GameProfile profile, BaseGame defaultGame, View windowView) {

		GameLog.info("Config 初始化");
		// The profile is initialised before anything reads it, including applyProfile and
		// isDebugMode below.
		profile.init(context);
		if (EngineConfig.debugChecks) {
			DebugLog.enable();
		} else {
			DebugLog.disable();
		}

		gameContext.setProfile(profile);
		gameContext.setContext(context);

		GameLog.info("TouchData 初始化");
		gameContext.setTouchState(new TouchData());
		GameLog.info("World 初始化");
		gameContext.setWorld(new EffectContext());
		// init runs before attachGameContext, and the view, renderer and event manager are read
		// from the game only after both.
		defaultGame.init();
		
		
		GameLog.info("设置GameContext");
		defaultGame.attachGameContext(gameContext);

		GameLog.info("设置max fps");
		defaultGame.applyProfile(profile);

		GameLog.info("创建GameView");
		GameLog.info("创建GameRenderer");
		defaultGame.getGLView().setRenderer(defaultGame.getRenderManager());
		// With RENDERMODE_WHEN_DIRTY the GLSurfaceView draws only when requestRender is called,
		// not continuously.
		defaultGame.getGLView().setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		// The cast requires getGLView to return a GameView.
		gameContext.setView((GameView) defaultGame.getGLView());
		GameLog.info("创建GameSceneManager");
		gameContext.setEventHandler(defaultGame.getEventManager());
		GameLog.info("创建GameController");
		// The render manager serves as both renderer and sync monitor, which GameActivity uses to
		// pause and resume.
		gameContext.setSyncMonitor(defaultGame.getRenderManager());
		GameLog.info("创建WindowController");
		// Touch input comes from the given window view when there is one, otherwise from the GL
		// view.
		if (windowView != null) {
			gameContext.setInput(new WindowController(windowView, context,
					profile));
		} else {
			gameContext
					.setInput(new WindowController(defaultGame.getGLView(),
							context, profile));
		}

		gameContext.getInput().setEnabled(profile.isDebugMode());
	}

	private static void setHandler(Handler handler) {
		SharedState.init(handler);
	}

	public static void destroy(String gameName) {
		games.remove(gameName);
		SharedState.reset();
	}

	public static MessageDispatcher getWorld(String gameName) {
		DebugUtil.assertTrue(games.containsKey(gameName));
		return ((Game3D) games.get(gameName)).getWorld();
	}
}
