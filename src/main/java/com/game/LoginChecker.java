/*
 * Three checks that return false on any exception instead of throwing. They test whether a stored
 * token exists, whether the app's signature hash begins with one decrypted value, and whether the
 * package name equals another decrypted value.
 */
package com.game;

import android.content.Context;
import android.text.TextUtils;

public final class LoginChecker {

    public static Boolean hasToken(Context context) {
        try {
            String token = CredentialStore.readToken(context);
            return !TextUtils.isEmpty(token);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Boolean checkSignature(Context context) {
        try {
            String current = AppSignatureUtil.getSignatureHash(context);
            String expected = CredentialStore.readValue(context, ItemIds.extraTimeItemId);

            // This is a prefix match, so an expected value that is a leading part of the hash
            // passes. An empty value on either side fails.
            return !TextUtils.isEmpty(expected) && !TextUtils.isEmpty(current) && current.startsWith(expected);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static Boolean checkPackageName(Context context) {
        try {
            String currentPkg = AppSignatureUtil.getPackageName(context);
            String expectedPkg = CredentialStore.readValue(context, ItemIds.doubleGoldItemId);

            return !TextUtils.isEmpty(expectedPkg)
                    && !TextUtils.isEmpty(currentPkg)
                    && expectedPkg.equals(currentPkg);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

}
