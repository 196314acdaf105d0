/*
 * Closes the dialog it is attached to; the activity passed in is not kept.
 */
package com.game;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnClickListener {
	CancelListener(MainMenuActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
