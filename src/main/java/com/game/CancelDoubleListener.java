/*
 * Handles the negative button of the double-gold dialog: it closes the dialog and queues a task on
 * the game view that ends the race.
 */
package com.game;

import android.content.DialogInterface;

class CancelDoubleListener implements DialogInterface.OnClickListener {
	final PropDialogSystem owner;

	CancelDoubleListener(PropDialogSystem owner) {
		this.owner = owner;
	}

	@Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
		owner.getGameContext().getView()
				.queueEvent(new CancelDoubleTask(this));
    }
}
