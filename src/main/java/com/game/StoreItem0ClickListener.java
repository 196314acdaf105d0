/*
 * Click handler for the first store tile: it opens the quantity dialog for item type 0, then
 * highlights tile 0.
 */
package com.game;

import android.view.View;

class StoreItem0ClickListener implements View.OnClickListener {

	StoreItem0ClickListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showItemDialog(0);
		this.activity.selectItem(0);
	}

	final StoreActivity activity;

}
