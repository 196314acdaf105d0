package com.game;

/**
 * send message from view layer to logic layer
 */
public interface MessageDispatcher {
	public void send(int type, Object data);

	public void flush();

	/**
	 * Array form of send, for several arguments under one type.
	 */
	public void sendWithArgs(int type, Object[] data);
}
