package com.game;

import android.content.DialogInterface;

/**
 * Closes the dialog and does nothing else.
 */
class CancelListener implements DialogInterface.OnClickListener {
	final MainMenuActivity activity;

	CancelListener(MainMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
