/*
 * Confirm button of the store's not-enough-coins prompt: it closes the dialog first, then starts
 * the store's coin purchase payment.
 */
package com.game;

import android.content.DialogInterface;

class ExchangeConfirmListener implements DialogInterface.OnClickListener {

	ExchangeConfirmListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.openCoinPurchase();
	}
	
	final StoreActivity activity;

}
