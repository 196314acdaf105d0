/*
 * Base class for one race. enter() binds the scene's game context, loads the road level and builds
 * the per-race systems, which are then ticked in update() and drawn in render(). A RaceState field
 * gates touch input; start(), stop(), pause(), resume() and numeric messages move it. destroy()
 * destroys all systems, unloads the level and drops the context. Subclasses supply the race type
 * and whether this is the first race.
 */
package com.game;

import android.view.MotionEvent;
import junit.framework.Assert;

public abstract class Race implements GameContextAware
{
	public Race(RoadLoader level)
	{
		this.level = level;
		
		systems = new SystemList();
	}
	
	public abstract boolean isFirstRace();
	public abstract RaceType getRaceType();
	
	public void enter(Scene scene)
	{
		GameLog.info("entry race " + level.config.raceIndex);
		// The context is attached before loading, because module constructors read getGameContext()
		// and getPlayer() needs the loaded player entity.
		attachGameContext(scene.getGameContext());
		level.load(scene);
		initSystems();
	}
	
	protected void initSystems()
	{
		controlSystem = new SensorControlSystem(getGameContext().getContext(), getPlayer());
		carController = new MoveSystem(getPlayer());
		segmentCollision = new SegmentCollisionListener(this, carController);
		carUpdater = new CarUpdater(this, getGameContext());
		fpsReporter = new RaceFpsReporter(this);
		cameraShaker = new CameraShaker(this);
		
		// Registration order is the order in which SystemList delivers destroy and reset
		// callbacks.
		systems.add(controlSystem);
		systems.add(carController);
		systems.add(cameraShaker);
		systems.add(segmentCollision);
		systems.add(carUpdater);
		systems.add(fpsReporter);
	}
	
	public void update(GameContext context, long elapsedTime)
	{
		// Control input is read before movement, and movement runs before car updates, so each
		// frame moves cars on the current input.
		controlSystem.update(elapsedTime);
		carController.update(elapsedTime);
		carUpdater.update(elapsedTime);
		fpsReporter.update(elapsedTime);
	}
	
	public void renderOverlay(FrameBuffer camera)
	{
	}
	
	public void render(EffectContext effectContext, FrameBuffer camera, long elapsedTime)
	{
		if (Config.isOverlayEnabled())
		{
			this.renderOverlay(camera);
		}
		
		carUpdater.updateEffects(effectContext, camera, elapsedTime);
	}
	
	public static String getRaceName(int raceIndex)
	{
		// Gold maps are numbered from 1 starting at index 50, so index 52 gives the third gold
		// label. Other indices are shown as they are.
		return ViewUtils.isGoldMap(raceIndex) ? "黄金赛：" + (raceIndex - 50 + 1) : "普通赛: " + raceIndex;
	}
	
	public static String formatTime(long milliSecs)
	{
		// Truncates to whole seconds and caps at 3599, so 125000 ms gives "2 : 5" and two hours
		// gives "59 : 59". Seconds are not zero-padded.
		long secs = (long)(milliSecs * 0.001);
		if (secs > 60 * 60)
		{
			secs = 60 * 60 - 1;
		}
		
		long minutes = secs / 60;
		long remains = secs % 60;
		return new StringBuilder(String.valueOf(minutes)).append(" : ").append(remains).toString();
	}
	
	public static String getCurrentRaceName()
	{
		return Race.getRaceName(GameState.MAP_ID);
	}
	
	public final void setState(RaceState newState)
	{
		state = newState;
	}
	
	// 返回是否处理消息
	public boolean handleMessage(int id, Object[] params)
	{
		boolean handled = false;
		
		switch (id)
		{
		case 3300:
			GameLog.info("try start race");
			if (state == RaceState.STOP)
			{
				GameLog.info("handle msg: race really start!");
				this.start();
			}
			else
			{
				GameLog.info("handle msg: race not start, from state: " + state);
			}
			// Set even when the race was not in STOP, which lets onTouch start accepting input.
			ready = true;
			handled = true;
			break;
			
		case 3402:
			this.stop();
			handled = true;
			break;
			
		case 3504:
			// Expects params[0] to be an Integer; a missing or null entry throws here.
			int mode = (Integer)params[0];
			controlSystem.setControlMode(mode);
			handled = true;
			break;
			
		default:
			break;
		}
		
		return handled;
	}
	
	public boolean onTouch(MotionEvent event)
	{
		// Before the start message arrives, touches count as handled and are swallowed. Afterward,
		// only a started race passes them to the control system.
		boolean handled = true;
		
		if (ready)
		{
			if (this.getGameContext().getTouchState().isDown() && Config.isTouchDebugEnabled())
			{
				// Each press in debug mode toggles: the first starts analytics and the next posts
				// message 3401.
				if (!debugOn)
				{
					Analytics.start();
					debugOn = true;
				}
				else
				{
					SharedState.handler.sendEmptyMessage(3401);
					debugOn = false;
				}
			}
			
			handled = state == RaceState.START ? controlSystem.onTouchEvent(event) : false;
		}
		
		return handled;
	}
	
	public final Entity getCar(int idx)
	{
		// Returns null only for an empty level; otherwise idx is used directly.
		return level.entityCount <= 0 ? null : level.entities[idx];
	}
	
	public final RaceState getState()
	{
		return state;
	}
	
	public final GameContext getGameContext()
	{
		return gameContext;
	}
	
	public final int getCarCount()
	{
		return level.entityCount;
	}
	
	public final Entity getPlayer()
	{
		Assert.assertNotNull(level.playerEntity);
		return level.playerEntity;
	}
	
	public RoadLoader getLevel()
	{
		return level;
	}
	
	public void destroy()
	{
		// clear() only empties the slots, so destroyAll must come first for the systems to get
		// their callback.
		systems.destroyAll();
		systems.clear();
		
		// level and gameContext are nulled, so a destroyed race cannot be entered again.
		level.unload();
		level = null;
		
		gameContext = null;
		
		state = RaceState.STOP;
	}
	
	public void pause()
	{
		if (state == RaceState.START)
		{
			state = RaceState.PAUSE;
		}
	}
	
	public void resume()
	{
		if (state == RaceState.PAUSE)
		{
			state = RaceState.START;
		}
	}
	
	public void stop()
	{
		systems.resetAll();
		setState(RaceState.STOP);
	}
	
	public void start()
	{
		controlSystem.onMoveStart();
		carController.startSteerLimit();
		state = RaceState.START;
	}
	
	@Override
	public final void attachGameContext(GameContext gameContext)
	{
		this.gameContext = gameContext;
	}
	
	private boolean debugOn = false;
	
	protected CarUpdater carUpdater;
	protected MoveSystem carController;
	protected CameraShaker cameraShaker;
	protected SensorControlSystem controlSystem;
	protected final SystemList systems;
	
	private GameContext gameContext;
	private boolean ready;
	private RoadLoader level;
	private RaceState state = RaceState.STOP;
	private SegmentCollisionListener segmentCollision;
	
	private RaceFpsReporter fpsReporter;
}
