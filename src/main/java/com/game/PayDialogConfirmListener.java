/*
 * Works exactly like PayDialogAltConfirmListener: analytics start with the fee, dialog dismissal,
 * then a what = 1 Message whose Bundle holds fee and tip for PayActivity's handler.
 */
package com.game;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class PayDialogConfirmListener implements View.OnClickListener {
	final PayActivity payActivity;
	private final int fee;
	private final String tip;

	PayDialogConfirmListener(PayActivity payActivity, int fee, String tip) {
		this.payActivity = payActivity;
		this.fee = fee;
		this.tip = tip;
	}

	public void onClick(View v) {
		// An exception thrown by any step is printed and swallowed, and the remaining steps are
		// skipped.
		try {
			AnalyticsHelper.doStart(payActivity, fee + "", "2");
			payActivity.dialog.dismiss();
			Message msg = new Message();
			msg.what = 1;
			Bundle data = new Bundle();
			data.putInt("fee", fee);
			data.putString("tip", tip);
			msg.obj = data;
			payActivity.handler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
