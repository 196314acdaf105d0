/*
 * Message store read head-first: peekWhat and peekArgs inspect the current message, then pop
 * discards it.
 */
package com.game;

public interface MessageQueue {

	public abstract int peekWhat();

	public abstract void push(int what, Object object);

	public abstract void push(int what, Object[] obj);

	public abstract Object[] peekArgs();

	public abstract void pop();

	public abstract boolean hasMessage();

}
