/*
 * Handles the negative button of the time-up dialog: it closes the dialog and queues a task on the
 * game view that then offers double gold.
 */
package com.game;

import android.content.DialogInterface;

class CancelTimeListener implements DialogInterface.OnClickListener {
	final PropDialogSystem owner;

	CancelTimeListener(PropDialogSystem owner) {
		this.owner = owner;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
		owner.getGameContext().getView()
				.queueEvent(new CancelTimeTask(this));
    }
}
