/*
 * Handles the positive button of the time-up dialog: it closes the dialog and starts the payment
 * request for extra time.
 */
package com.game;

import android.content.DialogInterface;

class ConfirmTimeListener implements DialogInterface.OnClickListener {
	private final PropDialogSystem owner;

	ConfirmTimeListener(PropDialogSystem owner) {
		this.owner = owner;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.offerExtraTime();
    }
}
