package com.game;

import android.os.Handler;
import android.os.Message;

/**
 * 定时刷新黄金地图的倒计时
 *
 */
class WheelHandler extends Handler {
	MapWheelAdapter adapter;
	WheelHandler(MapWheelAdapter adapter){
		this.adapter=adapter;
	}
	@Override
	public void handleMessage(Message msg) {
		//获取当前项
		int index = adapter.mWheelView.getCurrentItem();
		// Stops rescheduling once scrolling clears isCanUpdater or the current item is not
		// special.
		if (adapter.isCanUpdater && adapter.isSpecial(index)) {
			adapter.refreshTime(ViewUtils.getMapId(index));
			MapWheelAdapter.log("描画成功，继续！");
			// Schedules the next refresh in 1000 ms, dropping any other queued one so a single loop
			// runs. The message code is not checked.
			adapter.timerUpdater.removeMessages(1);
			adapter.timerUpdater.sendEmptyMessageDelayed(1, 1000);
		} else {
			MapWheelAdapter
					.log("不再描画！" + adapter.isCanUpdater + "," + index);
		}
	}
}
