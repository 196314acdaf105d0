package com.game;

/*
 * 金币支付回调：由canPay决定能否支付
 */
public abstract class CheckablePayCallback extends PayCallback {

	@Override
	public void onComplete() {
		onPaySuccess();
	}

	/**
	 * Called by onComplete unless a subclass overrides onComplete itself.
	 */
	public void onPaySuccess() {
		GameLog.info("pay success");
	}

	public boolean canPay() {
		return isCheckable();
	}

	public boolean isCheckable() {
		return false;
	}
}
