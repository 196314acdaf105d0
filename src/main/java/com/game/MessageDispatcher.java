package com.game;

/**
 * send message from view layer to logic layer
 */
public interface MessageDispatcher {
	public void send(int type, Object data);

	public void requestRestart();

	/**
	 * Array form of send, for several arguments under one type.
	 */
	public void sendWithArgs(int type, Object[] data);
}
