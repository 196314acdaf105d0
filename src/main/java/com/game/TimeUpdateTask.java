package com.game;

import android.util.Log;

class TimeUpdateTask implements Runnable {
	GoldTimeThread outer;
	private final long remainingTime;
	TimeUpdateTask(GoldTimeThread outer,long remainingTime){
		this.outer=outer;
		this.remainingTime = remainingTime;
	}
	public void run() {
		Log.e("TEST", "555");
		// Shows the value captured when the task was posted, not a fresh reading.
		outer.updateTimeViews(remainingTime);
	}
}
