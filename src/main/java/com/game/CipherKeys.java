package com.game;

/*
 * 加密的校验值。源码中不含任何密钥或明文：未提供时为空，校验一律不通过。
 */
public class CipherKeys {

	/** Hex ciphertext of the expected signature prefix; not in the source. */
	public static final String cipherText = "";

	/** Hex ciphertext of the expected package name; not in the source. */
	public static final String keyHex = "";
}
