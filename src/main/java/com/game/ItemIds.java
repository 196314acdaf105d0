/*
 * Holds the two inputs that LoginChecker decrypts through CredentialStore.readValue, both taken
 * from CipherKeys constants.
 */
package com.game;

public final class ItemIds {

    public static final String extraTimeItemId = CipherKeys.cipherText;

    public static final String doubleGoldItemId = CipherKeys.keyHex;

}
