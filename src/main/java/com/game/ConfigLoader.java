package com.game;

import android.content.Context;

/*
 * 加密配置的密钥部分。源码中不含密钥：loadConfig不读出任何值，加密配置因此不被读取。
 */
public class ConfigLoader {

	/** AES seed of the encrypted config. */
	public static String keyPart;

	/** Hex ciphertext of the config. */
	public static String valuePart;

	/**
	 * No key ships with the source, so both parts stay empty and ConfigFileCodec refuses.
	 */
	public static void loadConfig(Context context) {
		keyPart = "";
		valuePart = "";
		GameLog.warn("config key not present");
	}
}
