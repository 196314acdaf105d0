/*
 * Dialog button handler that only dismisses the dialog it was clicked in; it serves as the
 * negative action of the gold unlock dialog.
 */
package com.game;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	SelectMapActivity outer;
	DismissDialogListener(SelectMapActivity outer){
		this.outer=outer;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
