package com.game;

import android.util.Log;

class WheelScrollListener implements ScrollListener {
	SelectMapActivity outer;
	WheelScrollListener(SelectMapActivity outer){
		this.outer=outer;
	}
	public void onScrollingStarted(WheelView wheel) {
		MapWheelAdapter.log("开始滑动，不处理");
		// Stops the one-second WheelHandler loop while the wheel moves.
		outer.mAdapter.isCanUpdater=false;
	}
	public void onScrollingFinished(WheelView wheel) {
		
		Log.e("TEST", "滚动结束:"+outer.mList.getCurrentItem());
		outer.mAdapter.updateCurIndex(outer.mList.getCurrentItem());
		// The refresh loop restarts only when the wheel stops on a special (gold) item in its wait:
		// on a locked one (time -1) the loop would mark it open.
		if(outer.mAdapter.isSpecial(outer.mList.getCurrentItem()) && ViewUtils.getMapTime(GameState.MAP_ID) > 0){
			outer.mAdapter.isCanUpdater=true;
			outer.mAdapter.timerUpdater.sendEmptyMessage(1);
		}
	}
}
