/*
 * Reads the app's own signing certificate through the package manager and turns its bytes into an
 * uppercase hexadecimal string, and also returns the package name. Both methods catch any
 * exception, print its stack trace and return null.
 */
package com.game;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

/*
 * app签名文件处理
 * 
 */

public final class AppSignatureUtil {
    /**
     * Indexed by a 4-bit nibble, so every index falls in 0 to 15.
     */
    private static final char[] HEX_DIGITS = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D',
            'E', 'F'};

    /**
     * 返回签名字符串
     *
     * @param context context
     * @return String
     */
    public static String getSignatureHash(Context context) {
        String tmpHexStr = null;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] sigs = info.signatures;
            // Only the first signature is used; an empty array throws, and the catch below turns
            // that into a null result.
            byte[] cert = sigs[0].toByteArray();
            if (cert != null) {
                final int len = cert.length;
                // Two hex characters per byte, so the capacity is len * 2.
                final StringBuffer sb = new StringBuffer(len << 1);
                byte tmp;
                for (int i = 0; i < len; i++) {
                    tmp = cert[i];
                    // The mask after the shift drops sign-extended bits of negative bytes: byte
                    // 0xAB (-85) >> 4 is -6, and -6 & 0x0F is 10, giving 'A'; the low nibble then
                    // gives 'B'.
                    sb.append(HEX_DIGITS[(tmp >> 4) & 0x0F]);
                    sb.append(HEX_DIGITS[tmp & 0x0F]);
                }
                tmpHexStr = sb.toString();
            } else {
                tmpHexStr = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Null after an exception, an empty string when the certificate bytes are null.
        return tmpHexStr;
    }

    /**
     * 获得app的包名
     *
     * @param context context
     * @return String
     */
    public static String getPackageName(Context context) {
        String packageName = null;
        try {
            packageName = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packageName;
    }
}
