/*
 * Confirm handler of the store's item dialog: it reads the chosen quantity from the dialog, then
 * asks the pay SDK to charge coins, passing a PurchaseCallback that credits the items.
 */
package com.game;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zgame.ttfc1.R;

class PurchaseConfirmListener implements DialogInterface.OnClickListener {

	PurchaseConfirmListener(StoreActivity activity, ViewGroup container,
			int itemType, int cost) {
		this.activity = activity;
		this.container = container;
		this.itemType = itemType;
		this.cost = cost;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The store_num_gone text is kept as plain digits by adjustQuantity; if it is not a
		// number, Integer.parseInt throws NumberFormatException.
		int num = Integer.parseInt(((TextView) container.findViewById(R.id.store_num_gone)).getText().toString());
		PaySdk.getInstance().payWithCoins(activity.itemName(this.itemType), num, this.cost, new PurchaseCallback(this, this.itemType, num));
	}

	/**
	 * Package-visible so that PurchaseCallback can reach the store.
	 */
	final StoreActivity activity;
	private final ViewGroup container;
	private final int itemType, cost;

}
