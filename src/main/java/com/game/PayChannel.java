/*
 * Enumerates two billing channel constants, with NO_PAY at ordinal 0.
 */
package com.game;

/*
 * 计费渠道
 */
public enum PayChannel {
	NO_PAY,
	COOEE,
}
