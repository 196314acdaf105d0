/*
 * Plus button of the item dialog: it calls adjustQuantity with modifier 1, which raises the
 * quantity by one and redraws the total as unit price times quantity.
 */
package com.game;

import android.view.View;
import android.view.ViewGroup;

class QuantityPlusClickListener implements View.OnClickListener {

	QuantityPlusClickListener(StoreActivity activity, ViewGroup container,
			int unitPrice) {
		this.activity = activity;
		this.container = container;
		this.unitPrice = unitPrice;
	}

	private final ViewGroup container;
	private final int unitPrice;

	@Override
	public void onClick(View v) {
		activity.adjustQuantity(container, 1, this.unitPrice);
	}

	final StoreActivity activity;

}
