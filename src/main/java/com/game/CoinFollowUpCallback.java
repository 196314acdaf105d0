/*
 * Payment callback that tells the car strength screen the upgrade succeeded once payment
 * completes.
 */
package com.game;

class CoinFollowUpCallback extends PayCallback {

	CoinFollowUpCallback(CarStrengthActivity carStrengthActivity) {
		this.host = carStrengthActivity;
	}

	@Override
	public void onComplete() {
		host.onUpgradeSuccess();
	}

	final CarStrengthActivity host;
}
