/*
 * Computes the MD5 digest of a string and returns it as 32 lowercase hex characters, or null if
 * hashing fails.
 */
package com.belraRex.newsagency.utils;

import android.util.Log;

import java.security.MessageDigest;

public class MD5Util {
    public static final String encrypt(String luyin) {
        char hexDigits[] = {'0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            // getBytes uses the platform default charset, so non-ASCII input is hashed in that
            // encoding.
            byte[] btInput = luyin.getBytes();
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(btInput);
            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte widens to int with sign extension, but >>> 4 & 0xf still picks out the
                // high nibble: byte 0xAB gives 'a' and then 'b'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure, including a null argument, is logged and yields null.
            Log.e("TAG", "encrypt: "+e.getMessage() );
            return null;
        }
    }

}
