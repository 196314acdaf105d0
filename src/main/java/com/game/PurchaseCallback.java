/*
 * Payment callback for buying store items with coins; it keeps the item type and quantity and
 * reaches the store through the confirm listener that created it.
 */
package com.game;

import android.content.Context;

class PurchaseCallback extends CheckablePayCallback {

	PurchaseCallback(PurchaseConfirmListener parent, int itemType, int num) {
		this.parentListener = parent;
		this.itemType = itemType;
		this.quantity = num;
	}
	
	@Override
	public void onComplete() {
		parentListener.activity.buyItem(this.itemType, this.quantity);
	}
	
	/**
	 * Every result routed here, whatever its value, opens the prompt offering to buy more coins.
	 */
	@Override
	public void showPayResult(Context context, int result) {
		parentListener.activity.showExchangeDialog();
	}
	
	/**
	 * Money must be strictly greater than the current total, so 60000 coins against a cost of
	 * 60000 gives false.
	 */
	@Override
	public boolean canPay() {
		return GameState.money > parentListener.activity.cost;
	}
	
	final PurchaseConfirmListener parentListener;
	private final int itemType, quantity;

}
