package com.game;

import android.view.View;
import android.view.ViewGroup;

/**
 * Decrements the quantity in the dialog; the int it stores is the item's unit price.
 */
class QuantityMinusClickListener implements View.OnClickListener {

	QuantityMinusClickListener(StoreActivity activity, ViewGroup container,
			int cost) {
		this.activity = activity;
		this.container = container;
		this.index = cost;
	}

	private final ViewGroup container;
	private final int index;

	@Override
	public void onClick(View v) {
		// Modifier 0 means decrease; the count never goes below 1.
		activity.adjustQuantity(this.container, 0, this.index);
	}

	final StoreActivity activity;

}
