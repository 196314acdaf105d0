/*
 * Shows the loading progress on RaceActivity.instance, then wakes every thread waiting on the
 * MainThreadTask class monitor, holding that monitor while it does both.
 */
package com.game;

//创建进度条的时候，执行的阻塞线程
class LoaderNotifier implements Runnable {
	MainThreadTask outer;
	LoaderNotifier(MainThreadTask outer){
		this.outer=outer;
	}
	public void run() {
		synchronized (MainThreadTask.class) {
			//修改界面
			LoadingProgress.show(RaceActivity.instance);
			MainThreadTask.class.notifyAll();
		}
	}
}
