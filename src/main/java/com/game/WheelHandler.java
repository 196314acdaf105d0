package com.game;

import android.os.Handler;
import android.os.Message;

/**
 * 定时刷新黄金地图的倒计时
 *
 */
class WheelHandler extends Handler {
	MapWheelAdapter outer;
	WheelHandler(MapWheelAdapter outer){
		this.outer=outer;
	}
	@Override
	public void handleMessage(Message msg) {
		//获取当前项
		int index = outer.mWheelView.getCurrentItem();
		// Stops rescheduling once scrolling clears isCanUpdater or the current item is not
		// special.
		if (outer.isCanUpdater && outer.isSpecial(index)) {
			outer.refreshTime(ViewUtils.getMapId(index));
			MapWheelAdapter.log("描画成功，继续！");
			// Schedules the next refresh in 1000 ms, dropping any other queued one so a single loop
			// runs. The message code is not checked.
			outer.timerUpdater.removeMessages(1);
			outer.timerUpdater.sendEmptyMessageDelayed(1, 1000);
		} else {
			MapWheelAdapter
					.log("不再描画！" + outer.isCanUpdater + "," + index);
		}
	}
}
