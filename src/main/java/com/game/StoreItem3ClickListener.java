/*
 * Click handler for the fourth store tile: it starts the coin purchase payment instead of an item
 * dialog, then highlights tile 3.
 */
package com.game;

import android.view.View;

class StoreItem3ClickListener implements View.OnClickListener {

	StoreItem3ClickListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.onBuyCoinsClicked();
		this.activity.selectItem(3);
	}

	final StoreActivity activity;

}
