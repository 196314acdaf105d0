/*
 * Payment callback for extra time: onComplete grants the time through the prop system, while
 * showPayResult moves on to the double-gold offer.
 */
package com.game;

import android.content.Context;

class ExtraTimeCallback extends PayCallback {

	private final PropDialogSystem owner;

	ExtraTimeCallback(PropDialogSystem owner) {
		this.owner = owner;
	}

	@Override
	public void showPayResult(Context context, int ret) {
		owner.showDoubleDialog();
	}

	@Override
	public void onComplete() {
		owner.buyExtraTime();
	}
}
