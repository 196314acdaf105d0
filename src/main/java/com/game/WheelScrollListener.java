package com.game;

import android.util.Log;

class WheelScrollListener implements ScrollListener {
	SelectMapActivity activity;
	WheelScrollListener(SelectMapActivity activity){
		this.activity=activity;
	}
	public void onScrollingStarted(WheelView wheel) {
		MapWheelAdapter.log("开始滑动，不处理");
		// Stops the one-second WheelHandler loop while the wheel moves.
		activity.mAdapter.isCanUpdater=false;
	}
	public void onScrollingFinished(WheelView wheel) {
		
		Log.e("TEST", "滚动结束:"+activity.mList.getCurrentItem());
		activity.mAdapter.updateCurIndex(activity.mList.getCurrentItem());
		// The refresh loop restarts only when the wheel stops on a special (gold) item in its wait:
		// on a locked one (time -1) the loop would mark it open.
		if(activity.mAdapter.isSpecial(activity.mList.getCurrentItem()) && ViewUtils.getMapTime(GameState.MAP_ID) > 0){
			activity.mAdapter.isCanUpdater=true;
			activity.mAdapter.timerUpdater.sendEmptyMessage(1);
		}
	}
}
