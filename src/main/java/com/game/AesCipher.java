/*
 * Turns a hex string into bytes and decrypts it with an AES key derived from a text seed. The seed
 * feeds a SHA1PRNG generator, which in turn drives a 128-bit key generator, and the resulting key
 * bytes set up a Cipher in decrypt mode. An empty or null seed skips all of this and yields null.
 */
package com.game;

import android.os.Build;
import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

	public static String decrypt(String seed, String plaintext)
			throws InvalidKeyException, NoSuchAlgorithmException,
			NoSuchProviderException, BadPaddingException,
			IllegalBlockSizeException, NoSuchPaddingException {

		if (!TextUtils.isEmpty(seed)) {
			// Use secret key
			byte[] rawKey = seed.getBytes();

			KeyGenerator kgen = KeyGenerator.getInstance("AES");

			// random generator
			SecureRandom sr = null;
			// API level 17 and above request the generator from the named provider, while older
			// levels take the default provider.
			if (Build.VERSION.SDK_INT >= 17) {
				sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
			} else {
				sr = SecureRandom.getInstance("SHA1PRNG");
			}

			// set seed
			sr.setSeed(rawKey);

			// generate key
			kgen.init(128, sr);

			SecretKey JKey = kgen.generateKey();

			// get raw key bytes
			rawKey = JKey.getEncoded();

			// Each pair of hex digits becomes one byte: "ff" parses to 255, which byteValue()
			// narrows to -1. An odd trailing character is dropped by the integer division.
			byte[] thedigest = new byte[plaintext.length() / 2];

			for (int i = 0; i < plaintext.length() / 2; i++) {
				thedigest[i] = Integer.valueOf(
						plaintext.substring(i * 2, i * 2 + 2), 16).byteValue();
			}

			SecretKeySpec skeySpec = new SecretKeySpec(rawKey, "AES");

			Cipher cipher = Cipher.getInstance("AES");

			cipher.init(Cipher.DECRYPT_MODE, skeySpec);

			// decrypt

			plaintext = new String(cipher.doFinal(thedigest));

			return plaintext;
		}

		return null;
	}

}
