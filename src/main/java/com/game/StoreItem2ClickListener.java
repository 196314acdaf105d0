/*
 * Click handler for the third store tile: it opens the quantity dialog for item type 2, then
 * highlights tile 2.
 */
package com.game;

import android.view.View;

class StoreItem2ClickListener implements View.OnClickListener {

	StoreItem2ClickListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.showItemDialog(2);
		this.activity.selectItem(2);
	}

	final StoreActivity activity;

}
