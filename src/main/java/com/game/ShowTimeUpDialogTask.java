package com.game;

class ShowTimeUpDialogTask implements Runnable {

	private final PropDialogSystem owner;

	ShowTimeUpDialogTask(PropDialogSystem test) {
		owner = test;
	}

	@Override
	public void run() {
		owner.showTimeUpDialog();
	}

}
