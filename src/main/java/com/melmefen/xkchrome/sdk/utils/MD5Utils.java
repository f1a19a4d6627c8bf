/*
 * Hashes a string with MD5 and renders the digest as lowercase hexadecimal, two digits per byte.
 */
package com.melmefen.xkchrome.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {


    /**
     * MD5算法
     */
    public static String MD(String s) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(s.getBytes());
            byte[] bytes = messageDigest.digest();
            StringBuilder builder = new StringBuilder("");
            for (byte b : bytes) {
                // Adding 256 turns a negative byte into its unsigned value, so -1 becomes 255
                // ("ff"); values below 16 get a leading zero, so 10 becomes "0a".
                int i = b;
                if (i < 0) {
                    i = i + 256;
                }
                if (i < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(i));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Without an MD5 provider, the input is returned unhashed.
            e.printStackTrace();
            return s;
        }

    }


}
