/*
 * Minus button of the item dialog: it calls adjustQuantity with modifier 0, which lowers the
 * quantity by one but never below 1 and redraws the total.
 */
package com.game;

import android.view.View;
import android.view.ViewGroup;

class QuantityMinusClickListener implements View.OnClickListener {

	QuantityMinusClickListener(StoreActivity activity, ViewGroup container,
			int unitPrice) {
		this.activity = activity;
		this.container = container;
		this.unitPrice = unitPrice;
	}

	private final ViewGroup container;
	private final int unitPrice;

	@Override
	public void onClick(View v) {
		activity.adjustQuantity(this.container, 0, this.unitPrice);
	}

	final StoreActivity activity;

}
