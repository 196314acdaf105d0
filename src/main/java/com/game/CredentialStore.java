/*
 * Reads a token from an app resource and decrypts values with it. buildKey derives the resource
 * name, readToken loads that resource's text and reverses it, and readValue decrypts the given
 * text with AesCipher, passing the token as the first argument. Each method catches any exception,
 * prints its stack trace and returns an empty name or null.
 */
package com.game;

import android.content.Context;

public final class CredentialStore {

    private static String buildKey() {
        try {
            return String.valueOf(AesCipher.decrypt("aaa", "99756F6487DF1DBCB5125EAF935350B3")) + "2";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String readToken(Context context) {
        try {
            final String encrypted = ResourceReader.readResourceAsString(buildKey(), context);
            // the stored value is kept reversed
            String reversed = "";
            // Walks from the last character to the first, so a stored "cba" yields "abc".
            for (int i = encrypted.length() - 1; i >= 0; i--)
                reversed += encrypted.charAt(i);
            return reversed;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String readValue(Context context, String itemId) {
        try {
            // If readToken fails it returns null, and that null is handed on to decrypt.
            String descBase = readToken(context);
            return AesCipher.decrypt(descBase, itemId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
