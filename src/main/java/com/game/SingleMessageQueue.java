/*
 * Queue of one: a what of -1 marks it empty, a push while a message waits logs and drops the new
 * one, and pop resets to empty. peekWhat returns -1 and peekArgs null when nothing is held.
 */
package com.game;

import android.util.Log;

public final class SingleMessageQueue implements MessageQueue {

	private int what = -1;
	private Object[] args;

	private boolean isBusy() {
		return what != -1;
	}

	@Override
	public int peekWhat() {
		return what;
	}

	@Override
	public final void push(int msgWhat, Object obj) {
		 push(msgWhat, new Object[]{ obj });
	}

	@Override
	public final void push(int msgWhat, Object[] args) {
		if (isBusy()) {
			Log.d("ani3", "handlding msg: " + what + ", ignore msg: "
							+ msgWhat);
		} else {
			Log.d("ani3", "send msg: " + msgWhat);
			what =msgWhat;
			this.args = args;
		}
	}

	@Override
	public Object[] peekArgs() {
		return args;
	}

	@Override
	public void pop() {
		what = -1;
		args = null;
	}

	@Override
	public boolean hasMessage() {
		return what != -1;
	}
}
