/*
 * Payment callback for the map purchase. On success it reports the task, unlocks maps through the
 * activity and reports a 1,500,000 reward (150*10000). On any other result it reports the task as
 * failed, with code 4 marked as a cancel.
 */
package com.game;

import android.content.Context;

class BuyMapCallback extends PayCallback{
	
	SelectMapActivity outer;
	private final int mapIndex;
	BuyMapCallback(SelectMapActivity outer,int mapIndex){
		this.outer=outer;
		this.mapIndex = mapIndex;
	}
	
	@Override
	public void onComplete() {
		ReporterRegistry.taskReporter.onTaskSuccess("购买地图");
		outer.unlockMap(mapIndex);
		ReporterRegistry.paymentReporter.onReward(150*10000D, "购买地图赠送");
	}
	
	@Override
	public void showPayResult(Context context, int code) {
		super.showPayResult(context, code);
		if (code == 4) {// 取消购买
			ReporterRegistry.taskReporter.onTaskFail("购买地图","取消购买");
		}else{
			ReporterRegistry.taskReporter.onTaskFail("购买地图","计费失败");
		}
	}
}
