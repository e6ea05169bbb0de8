/*
 * Reads an RSA public key from a PEM text stream and encrypts byte arrays with it; encryptData
 * takes the key that loadPublicKey returns.
 */
package com.dravotec.world.model.util.RSA;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA加密: loads a PEM public key and encrypts with it.
 */
public class RSAUtils {

    private static final String RSA = "RSA";
    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * 从输入流加载公钥: a PEM "-----BEGIN PUBLIC KEY-----" block holding an X.509
     * SubjectPublicKeyInfo.
     */
    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Skips the BEGIN and END marker lines, so only the Base64 body, trimmed and joined,
            // gets decoded.
            if (line.startsWith("-----")) {
                continue;
            }
            sb.append(line.trim());
        }
        // Closing the reader also closes the caller's input stream.
        reader.close();
        byte[] keyBytes = Base64.decode(sb.toString(), Base64.DEFAULT);
        KeyFactory keyFactory = KeyFactory.getInstance(RSA);
        return keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
    }

    /**
     * 用公钥加密 (RSA/ECB/PKCS1Padding).
     */
    public static byte[] encryptData(byte[] data, PublicKey publicKey) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        // With PKCS1 padding the input can be at most the key size in bytes minus 11, such as 245
        // bytes for a 2048-bit key; doFinal throws for longer data.
        return cipher.doFinal(data);
    }
}
