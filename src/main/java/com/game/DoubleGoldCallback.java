package com.game;

import android.content.Context;

/**
 * Payment callback for the double-gold item. onComplete raises the shared multiplier and
 * multiplies the prize before the race finishes, and showPayResult only schedules the finish.
 */
class DoubleGoldCallback extends PayCallback {

	private final PropDialogSystem owner;

	DoubleGoldCallback(PropDialogSystem owner) {
		this.owner = owner;

	}

	@Override
	public void showPayResult(Context context, int ret) {
		owner.scheduleFinish();
	}

	@Override
	public void onComplete() {
		// Must come before doubleGold, which multiplies the prize by this raised value.
		GoldRaceState.multiplier++;
		owner.doubleGold();
		owner.scheduleFinish();
	}
}
