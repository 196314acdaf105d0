package com.game;

class RequestTimeUpDialogTask implements Runnable {

	private final PropDialogSystem owner;

	RequestTimeUpDialogTask(PropDialogSystem test) {
		owner = test;
	}

	@Override
	public void run() {
		owner.showTimeUpDialog();
	}

}
