/*
 * Runnable that asks the given PropDialogSystem to show its time-up dialog when run.
 */
package com.game;

class RequestTimeUpDialogTask implements Runnable {

	private final PropDialogSystem owner;

	RequestTimeUpDialogTask(PropDialogSystem owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.showTimeUpDialog();
	}

}
