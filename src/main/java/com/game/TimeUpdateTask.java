/*
 * Runnable that GoldTimeThread posts to a view so the countdown digits for a fixed number of
 * seconds are redrawn on the UI thread.
 */
package com.game;

import android.util.Log;

class TimeUpdateTask implements Runnable {
	GoldTimeThread thread;
	private final long remainingSecs;
	TimeUpdateTask(GoldTimeThread thread,long remainingSecs){
		this.thread=thread;
		this.remainingSecs = remainingSecs;
	}
	public void run() {
		Log.e("TEST", "555");
		thread.updateTimeViews(remainingSecs);
	}
}
