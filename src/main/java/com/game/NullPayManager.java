/*
 * Placeholder PaySdk for when billing has not been set up: requestPay is overridden to log a
 * warning and show a "please wait" toast, and the callback is never called.
 */
package com.game;

import android.content.Context;
import android.widget.Toast;

/*
 * 如果没有初始化计费，则进入这个逻辑
 */
public class NullPayManager extends PaySdk {


	NullPayManager(Context context){
		super(context);
	}

	/**
	 * Left empty; the overriding requestPay below never calls it.
	 */
	@Override
	protected void doRequestPay(String orderId, String billableId,
			int settings, int mode, String name, String log,
			PayCallback callback) {
	}

	@Override
	public void requestPay(String orderId, int settings, int mode, String name, String log,
			PayCallback callback) {
		GameLog.error("**********************");
		GameLog.error("Waring: Using NULL PAY!");
		GameLog.error("**********************");
		Toast.makeText(context, "初始化中，请稍候。。。", Toast.LENGTH_SHORT).show();
	}
}
