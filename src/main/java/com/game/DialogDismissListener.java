/*
 * Dialog button handler that only dismisses the dialog; the store uses it as the cancel button of
 * its exchange prompt.
 */
package com.game;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {

	DialogDismissListener(StoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	final StoreActivity activity;

}
