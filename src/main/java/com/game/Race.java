package com.game;

import android.view.MotionEvent;
import junit.framework.Assert;

/**
 * Modules exist only after enter, so update, render and touch handling need enter first.
 */
public abstract class Race implements GameContextAware
{
	public Race(RoadLoader engine)
	{
		this.engine = engine;
		
		systems = new SystemList();
	}
	
	public abstract boolean isOver();
	public abstract RaceType getRaceType();
	
	public void enter(Scene scene)
	{
		GameLog.info("entry race " + engine.config.raceIndex);
		// The context is attached before loading, because module constructors read getListener()
		// and getScene() needs the loaded player entity.
		attachGameContext(scene.getGameContext());
		engine.load(scene);
		initSystems();
	}
	
	protected void initSystems()
	{
		hud = new SensorControlSystem(getListener().getContext(), getScene());
		carController = new MoveSystem(getScene());
		input = new SegmentCollisionListener(this, carController);
		timer = new CarUpdater(this, getListener());
		reportTracker = new RaceFpsReporter(this);
		renderer = new CameraShaker(this);
		
		// Add order fixes the order of SystemList callbacks.
		systems.add(hud);
		systems.add(carController);
		systems.add(renderer);
		systems.add(input);
		systems.add(timer);
		systems.add(reportTracker);
	}
	
	public void update(GameContext context, long elapsedTime)
	{
		hud.update(elapsedTime);
		carController.update(elapsedTime);
		timer.update(elapsedTime);
		reportTracker.update(elapsedTime);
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
		
		timer.updateEffects(effectContext, camera, elapsedTime);
	}
	
	public static String getRaceName(int raceIndex)
	{
		// Gold indices start at 50: index 50 shows as 1, index 52 as 3.
		return ViewUtils.isGoldMap(raceIndex) ? "黄金赛：" + (raceIndex - 50 + 1) : "普通赛: " + raceIndex;
	}
	
	public static String formatTime(long milliSecs)
	{
		// Truncates to whole seconds, and seconds are not zero-padded: 125400 ms gives "2 : 5";
		// above 3600 s it caps at "59 : 59".
		long secs = (long)(milliSecs * 0.001);
		if (secs > 60 * 60)
		{
			secs = 60 * 60 - 1;
		}
		
		long minutes = secs / 60;
		long remains = secs % 60;
		String text = new StringBuilder(String.valueOf(minutes)).append(" : ").append(remains).toString();
		return text;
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
			// Set even when the race was not in STOP, which enables touch handling for any start
			// request.
			ready = true;
			handled = true;
			break;
			
		case 3402:
			this.stop();
			handled = true;
			break;
			
		case 3504:
			// params[0] must be an Integer or the cast throws.
			int mode = (Integer)params[0];
			hud.setControlMode(mode);
			handled = true;
			break;
			
		default:
			break;
		}
		
		return handled;
	}
	
	public boolean onTouch(MotionEvent event)
	{
		// Before the first start request, every touch counts as handled.
		boolean handled = true;
		
		if (ready)
		{
			if (this.getListener().getTouchState().isDown() && Config.isTouchDebugEnabled())
			{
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
			
			handled = state == RaceState.START ? hud.onTouchEvent(event) : false;
		}
		
		return handled;
	}
	
	public final Entity getCar(int idx)
	{
		// idx is not range-checked against entityCount.
		return engine.entityCount <= 0 ? null : engine.entities[idx];
	}
	
	public final RaceState getState()
	{
		return state;
	}
	
	public final GameContext getListener()
	{
		return listener;
	}
	
	public final int getCarCount()
	{
		return engine.entityCount;
	}
	
	public final Entity getScene()
	{
		Assert.assertNotNull(engine.playerEntity);
		return engine.playerEntity;
	}
	
	public RoadLoader getEngine()
	{
		return engine;
	}
	
	public void destroy()
	{
		systems.destroyAll();
		systems.clear();
		
		// engine and listener are nulled, so a destroyed race cannot be entered again.
		engine.unload();
		engine = null;
		
		listener = null;
		
		state = RaceState.STOP;
	}
	
	public void pause()
	{
		// Pause applies only from START, and resume only from PAUSE.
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
		hud.onMoveStart();
		carController.startSteerLimit();
		state = RaceState.START;
	}
	
	@Override
	public final void attachGameContext(GameContext listener)
	{
		this.listener = listener;
	}
	
	private boolean debugOn = false;
	
	protected CarUpdater timer;
	protected MoveSystem carController;
	protected CameraShaker renderer;
	protected SensorControlSystem hud;
	protected final SystemList systems;
	
	private GameContext listener;
	private boolean ready;
	private RoadLoader engine;
	private RaceState state = RaceState.STOP;
	private SegmentCollisionListener input;
	
	private RaceFpsReporter reportTracker;
}
