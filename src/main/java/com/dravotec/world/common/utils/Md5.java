/*
 * Hashes a password string into the 32-character lowercase hex form of its MD5 digest.
 */
package com.dravotec.world.common.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of passwords.
 */
public class Md5 {

    /**
     * 密码加密: the lowercase hex MD5 of the UTF-8 bytes of the password.
     */
    public static String md5Password(String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Fixing UTF-8 makes the same text give the same digest on every device.
            byte[] result = digest.digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : result) {
                // Masking with 0xff turns the signed byte into 0 to 255; for example, byte -1
                // becomes 255, which is hex ff.
                int number = b & 0xff;
                String hex = Integer.toHexString(number);
                // Pads single-digit hex with a zero so each byte gives two characters; for
                // example, 10 becomes 0a.
                if (hex.length() == 1) {
                    sb.append("0");
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
