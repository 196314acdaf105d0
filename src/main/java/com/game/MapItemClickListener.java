/*
 * Item click handler for the map list: only a click on the item already at GameState.GALLERY_ID is
 * forwarded to the activity's enter logic, and other positions do nothing.
 */
package com.game;

import android.view.View;
import android.widget.AdapterView;

class MapItemClickListener implements AdapterView.OnItemClickListener {
	SelectMapActivity outer;
	MapItemClickListener(SelectMapActivity outer){
		this.outer=outer;
	}
	@Override
	public void onItemClick(AdapterView viewParent, View view,
			int position, long id) {
		if(GameState.GALLERY_ID==position){
			outer.onEnterClick();
		}
	}
}
