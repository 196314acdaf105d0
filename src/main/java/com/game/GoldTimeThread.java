/*
 * Background thread that recomputes the gold-time countdown of the map last passed to setMapId
 * once a second and posts it to the UI thread as five digit images. The end time is the map's
 * stored time plus six hours, found by scanning GameState.map. When the countdown is not in its
 * window it shows zero and sets the map's time to 0. destroy ends the loop within about one sleep.
 */
package com.game;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;

import com.zgame.ttfc1.R;

import java.util.HashMap;

/**
 * 用来更新黄金时间倒计时
 * 
 */
class GoldTimeThread extends Thread {
	/**
	 * Epoch milliseconds at which gold time opens; set by setEndTime.
	 */
	private long endTime = 0;
	public ImageView goldTwoView;
	public ImageView goldThreeView;
	public ImageView goldFourView;
	public ImageView goldFiveView;
	public ImageView goldSixView;

	private volatile boolean running;
	/**
	 * Written by setMapId from the caller's thread and read at the top of each loop pass.
	 */
	private int mapId;// 当前地图id;

	public GoldTimeThread(Activity activity) {
		goldTwoView = activity.findViewById(R.id.map_gold_two);
		goldThreeView = activity.findViewById(R.id.map_gold_three);
		goldFourView = activity.findViewById(R.id.map_gold_four);
		goldFiveView = activity.findViewById(R.id.map_gold_five);
		goldSixView = activity.findViewById(R.id.map_gold_six);
		setName("updateGoldTimeThread");
		running = true;
	}

	private long remainingSeconds() {
		long now = System.currentTimeMillis();
		// Integer division drops the partial second, e.g. 3,725,900 ms left gives 3725.
		return (endTime - now) / 1000;
	}

	/**
	 * 在界面线程中刷新倒计时
	 */
	private void postTimeUpdate(final long remainingSecs) {
		if (goldTwoView != null) {
			Log.e("TEST", "444");
			goldTwoView.post(new TimeUpdateTask(this, remainingSecs));
		}
		Log.e("TEST", "333");
	}

	void updateTimeViews(final long remainingSecs) {
		if (goldTwoView != null && goldThreeView != null && goldFourView != null && goldFiveView != null
				&& goldSixView != null) {
			Log.e("TEST", "222");
			// Only one digit for hours; refreshMap posts real values only when hours are at most
			// 5.
			goldTwoView.setBackgroundResource(ViewUtils.getDigitDrawable((int) (remainingSecs / 3600)));
			// 1小时3600秒
			long t = remainingSecs % 3600;
			// 10分钟600秒
			goldThreeView.setBackgroundResource(ViewUtils.getDigitDrawable(((int) t / 60) / 10));

			// E.g. 3725 s: hours 1, t 125, tens of minutes 125/60/10 = 0, then minutes 2, tens of
			// seconds 0 and seconds 5, shown as 1 02 05.
			t = t % 600;
			// 1分钟60秒
			goldFourView.setBackgroundResource(ViewUtils.getDigitDrawable(((int) t / 60)));

			t = t % 60;
			// 10秒钟
			goldFiveView.setBackgroundResource(ViewUtils.getDigitDrawable(((int) t / 10)));

			t = t % 10;
			// 1秒钟
			goldSixView.setBackgroundResource(ViewUtils.getDigitDrawable((int) t));
		}
		Log.e("TEST", "111");
	}

	private void setEndTime(int mapId) {
		// 地图时间加6小时的毫秒数
		this.endTime = (findMapTime(mapId) + 21600000L);
	}

	private long findMapTime(int mapId) {
		for (int i = 0; i < GameState.map.size(); i++) {
			if (Integer.parseInt(((HashMap) GameState.map.get(i)).get("id").toString()) == mapId) {
				return Long.parseLong(((HashMap) GameState.map.get(i)).get("time").toString());
			}
		}
		// Throws when no entry in GameState.map has a matching id, so the thread fails on an
		// unknown map.
		throw new RuntimeException("错误的地图id: " + mapId);
	}

	public void setMapId(int mapId) {
		MapWheelAdapter.log("a(I):", mapId);
		this.mapId = mapId;
	}

	/**
	 * 同步刷新指定地图的倒计时
	 */
	public synchronized void refreshMap(int mapId) {
		setEndTime(mapId);
		long remainingSecs = remainingSeconds();
		long hours = remainingSecs / 3600;
		// Real values are shown only inside the six-hour window. Otherwise zero is posted and the
		// map time is stored as 0, which the select screen reads as gold time open.
		if (remainingSecs > 0 && hours <= 5) {
			postTimeUpdate(remainingSecs);
		} else {
			postTimeUpdate(0L);
			ViewUtils.setMapTime(mapId, 0L);
		}
	}

	public void destroy() {
		this.running = false;
	}

	@Override
	public void run() {
		while (running) {
			int mapId = this.mapId;
			MapWheelAdapter.log("run():", mapId);
			// Maps that are not gold maps are skipped, but the thread still sleeps and polls.
			if (ViewUtils.isGoldMap(mapId)) {
				MapWheelAdapter.log("run():", mapId);
				refreshMap(mapId);
			}
			ThreadUtil.sleep(1000L);
		}
	}
}
