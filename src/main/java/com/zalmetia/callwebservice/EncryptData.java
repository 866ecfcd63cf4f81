/*
 * Encrypts prefix|message with Triple DES in ECB mode, then Base64- and URL-encodes the result;
 * any exception yields an empty string.
 */
package com.zalmetia.callwebservice;

import android.util.Base64;

import java.net.URLEncoder;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptData {

    static String key = "YOUR_SECRET_KEY";
    static String prefix = "YOUR_APP_ID";

    public static String Encrypt(String message) {
        String s = "";
        try {
            byte[] clearTextBytes = (prefix + "|" + message).getBytes("UTF-8");
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // The 16-byte MD5 digest of the key text, not the text itself, keys the cipher.
            byte[] thedigest = digest.digest(key.getBytes("UTF-8"));
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS7Padding");
            SecretKeySpec sks = new SecretKeySpec(thedigest, "DESede");
            cipher.init(Cipher.ENCRYPT_MODE, sks);
            byte[] b = cipher.doFinal(clearTextBytes);
            s = Base64.encodeToString(b, Base64.NO_WRAP);
            // Escapes the '+', '/' and '=' that Base64 can emit, so the text fits in a URL.
            s = URLEncoder.encode(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

}
