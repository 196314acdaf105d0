/*
 * Runnable that waits one second, replaces PaySdk.instance with an SdkPayManager, then sleeps
 * eight more seconds before it returns.
 */
package com.game;

import android.content.Context;

/*
 * 延迟创建计费SDK
 */
class DelayedInitTask implements Runnable {
	private final Context context;

	DelayedInitTask(Context context){
		this.context = context;
	}

	@Override
	public void run() {
		ThreadUtil.sleep(1000);
		PaySdk.instance = new SdkPayManager(context);
		ThreadUtil.sleep(8000);
	}
}
