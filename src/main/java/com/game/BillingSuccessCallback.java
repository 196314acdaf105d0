/*
 * Payment callback for the store's coin purchase: once payment completes, it credits the bonus
 * coins and then shows a short toast.
 */
package com.game;

import android.widget.Toast;

class BillingSuccessCallback extends PayCallback {

	BillingSuccessCallback(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onComplete() {
		activity.grantBonusCoins();
		Toast.makeText(activity, "计费成功", Toast.LENGTH_SHORT).show();
	}

	final StoreActivity activity;

}
