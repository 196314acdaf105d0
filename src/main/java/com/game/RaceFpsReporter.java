/*
 * Reports average frame rate once per race type. update() samples the FPS about once a second.
 * After ten samples, or when the race is destroyed with at least one sample, it sends the average
 * as a ten-wide range event. A flag in private shared preferences, kept separately for gold and
 * normal maps, records that the report was sent, so later races of that type skip sampling.
 */
package com.game;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import junit.framework.Assert;

public class RaceFpsReporter extends ContextModule
{
	public RaceFpsReporter(Race parentRace)
	{
		super(parentRace.getGameContext());
	
		if (ViewUtils.isGoldMap(GameState.MAP_ID))
		{
			isGold = true;
		}
		else
		{
			isGold = false;
		}
		reported = readReportFlag();
	}
	
	private String formatFpsRange(int averageFps)
	{
		Assert.assertNotNull(averageFps > 0);
		
		int range = averageFps / 10;
		// Buckets by tens: 47 gives range 4 and "40 - 49", while 5 gives range 0 and "0 - 9".
		return new StringBuilder(String.valueOf(range * 10)).append(" - ").append(range > 0 ? range : "").append("9").toString();
	}
	
	@Override
	public void onRaceDestroyed()
	{
		reportFps();
		
		super.onRaceDestroyed();
	}
	
	@Override
	public void onRaceReset()
	{
		super.onRaceReset();
		
		// A reset for a new race discards the partial sample window, so sampling restarts from zero.
		elapsedMs = 0;
		secondCount = 0;
		fpsSum = 0;
		reported = readReportFlag();
	}
	
	public void update(long elapsedTime)
	{
		if (reported)
		{
			return;
		}
		
		elapsedMs += elapsedTime;
		// The counter restarts at zero rather than keeping the surplus, so each sample spans
		// slightly more than one second.
		if (elapsedMs > 1000)
		{
			elapsedMs = 0;
			++secondCount;
			
			fpsSum += getGameContext().getSyncMonitor().getFps();
		}
		
		if (secondCount == 10)
		{
			reportFps();
		}
	}
	
	
	private boolean readReportFlag()
	{
		SharedPreferences prefs = getGameContext().getContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
		
		if (isGold)
		{
			// A missing key reads as false, so a fresh install samples both race types.
			return prefs.getBoolean(FLAG_GOLD_FPS, false);
		}
		else
		{
			return prefs.getBoolean(FLAG_NORMAL_FPS, false);
		}
	}
	
	private void saveReportFlag()
	{
		SharedPreferences.Editor edit = getGameContext().getContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE).edit();
		if (isGold)
		{
			edit.putBoolean(FLAG_GOLD_FPS, reported);
		}
		else
		{
			edit.putBoolean(FLAG_NORMAL_FPS, reported);
		}
		edit.commit();
	}
	
	private void reportFps()
	{
		// Needs at least one sample, which also keeps the division below from dividing by zero.
		if (reported || secondCount == 0)
		{
			return;
		}
		
		// Ten samples summing to 470 average to 47.
		int averageFps = (int)(fpsSum / secondCount);
		Map<String, String> params = EventReporter.newParams(KEY_RANGE, formatFpsRange(averageFps));
		String eventName = isGold ? REPORTER_KEY_GOLD_RACE : REPORTER_KEY_NORMAL_RACE;
		ReporterRegistry.eventReporter.onEvent(getGameContext().getContext(), eventName, params);
		
		reported = true;
		saveReportFlag();
	}
	
	private static final String KEY_RANGE = "分布";
	private static final String REPORTER_KEY_NORMAL_RACE = "普通赛FPS";
	private static final String REPORTER_KEY_GOLD_RACE = "黄金赛FPS";
	
	private static final String SHARED_PREF_NAME = "REPORT";
	private static final String FLAG_NORMAL_FPS = "FPS_NORMAL";
	private static final String FLAG_GOLD_FPS = "FPS_GOLD";
	
	private long elapsedMs;
	private long secondCount;
	private int fpsSum;
	private boolean reported = false;
	private boolean isGold;
}
