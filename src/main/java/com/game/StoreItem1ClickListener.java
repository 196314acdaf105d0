/*
 * Click handler for the second store tile: it opens the quantity dialog for item type 1, then
 * highlights tile 1.
 */
package com.game;

import android.view.View;

class StoreItem1ClickListener implements View.OnClickListener {

	StoreItem1ClickListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showItemDialog(1);
		this.activity.selectItem(1);
	}

	final StoreActivity activity;

}
