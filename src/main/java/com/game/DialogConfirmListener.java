/*
 * Handles the pause dialog's continue button: it sends message 3401 to the shared handler and
 * dismisses the dialog.
 */
package com.game;

import android.view.View;

class DialogConfirmListener implements View.OnClickListener {
	final GameViewManager owner;

	DialogConfirmListener(GameViewManager gameViewManager) {
		owner = gameViewManager;
	}

	public void onClick(View v) {
		SharedState.handler.sendEmptyMessage(3401);
		owner.dialog.dismiss();
	}
}
