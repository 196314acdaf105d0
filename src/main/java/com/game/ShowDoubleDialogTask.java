/*
 * Main-thread runnable that creates the double-gold dialog from a prepared builder and shows it
 * non-cancelable, so only its buttons close it.
 */
package com.game;

import android.app.AlertDialog;
import android.app.Dialog;

class ShowDoubleDialogTask implements Runnable {
	private final PropDialogSystem owner;
	private final AlertDialog.Builder builder;

	ShowDoubleDialogTask(PropDialogSystem owner, AlertDialog.Builder builder) {
		this.owner = owner;
		this.builder = builder;
	}

	@Override
	public void run() {
		Dialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
	}
}
