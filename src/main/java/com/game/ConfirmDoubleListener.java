/*
 * Handles the positive button of the double-gold dialog: it closes the dialog and starts the
 * payment request for the double-gold item.
 */
package com.game;

import android.content.DialogInterface;

class ConfirmDoubleListener implements DialogInterface.OnClickListener {
	private final PropDialogSystem owner;

	ConfirmDoubleListener(PropDialogSystem owner) {
		this.owner = owner;
	}
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.offerDoubleGold();
    }
}
