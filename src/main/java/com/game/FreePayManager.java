/*
 * A PaySdk that charges nothing: each pay request calls the callback's onComplete at once, with no
 * payment step.
 */
package com.game;

import android.content.Context;

/*
 * 无需计费的计费
 *
 */
class FreePayManager extends PaySdk {


	FreePayManager(Context context){
		super(context);
	}

	@Override
	public void doRequestPay(String orderId, String billableId,
			int settings, int mode, String name, String log,
			PayCallback callback) {
		callback.onComplete();
	}
}
