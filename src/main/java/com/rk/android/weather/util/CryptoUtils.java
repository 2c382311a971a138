/*
 * Hashes strings with MD5 and encrypts or decrypts them with DES under a key fixed in the code,
 * writing binary results as uppercase hex. Each method returns null for null or empty input, and
 * the DES methods also return null when any step throws. desDecrypt reverses desEncrypt by parsing
 * the two-digit hex pairs back to bytes before decrypting.
 */
package com.rk.android.weather.util;

import android.text.TextUtils;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 加解密工具
 */
public class CryptoUtils {

    /**
     * MD5摘要算法
     * @param str 要加密的值
     * @return 返回加密后大写字符串
     */
    public static String md5(String str) {
        String result = null;
        MessageDigest md5 = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                md5 = MessageDigest.getInstance("MD5");
                md5.reset();
                // Hashes the UTF-8 bytes, so the digest does not depend on the platform charset.
                md5.update(str.getBytes("UTF-8"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            /*
             * bytes[]换成16进制字符串
             */
            byte[] bytes = md5.digest();

            StringBuffer md5Str = new StringBuffer();

            // Each of the 16 digest bytes becomes two hex digits, so the result is always 32
            // characters. For example, byte 0x0A gives "a", which is padded to "0a" and uppercased
            // to "0A".
            for (int i = 0; i < bytes.length; i++) {
                if (Integer.toHexString(0xFF & bytes[i]).length() == 1) {
                    md5Str.append("0").append(Integer.toHexString(0xFF & bytes[i]));
                } else {
                    md5Str.append(Integer.toHexString(0xFF & bytes[i]));
                }
            }
            result = md5Str.toString().toUpperCase();
        }
        return result;
    }

    /**
     * DES加密
     * @param plainText 要被加密的值
     * @return 返回加密后大写字符串
     */
    public static String desEncrypt(String plainText) {
        String result = null;
        if (!TextUtils.isEmpty(plainText)) {
            try {
                StringBuffer buf = new StringBuffer();
                DESKeySpec dks = new DESKeySpec("YOUR_DES_KEY_HERE".getBytes());
                SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
                Cipher cipher = Cipher.getInstance("DES");
                SecretKey key = skf.generateSecret(dks);
                cipher.init(Cipher.ENCRYPT_MODE, key);
                // getBytes() here uses the platform default charset, unlike md5.
                byte[] encryptedData = cipher.doFinal(plainText.getBytes());
                // Uses the same zero-padded hex encoding as md5, so the output is twice as long as
                // the ciphertext.
                for (int i = 0; i < encryptedData.length; i++) {
                    String plainTextTmp = Integer.toHexString(0xFF & encryptedData[i]);
                    if (plainTextTmp.length() == 1) {
                        plainTextTmp = "0" + plainTextTmp;
                        buf.append(plainTextTmp);
                    } else {
                        buf.append(plainTextTmp);
                    }
                }
                result = buf.toString().toUpperCase();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    /**
     * DES解密
     * @param cryptoText 要被解密的值
     * @return 返回解密后的值
     */
    public static String desDecrypt(String cryptoText) {
        String result = null;
        if (!TextUtils.isEmpty(cryptoText)) {
            try {
                DESKeySpec dks = new DESKeySpec("YOUR_DES_KEY_HERE".getBytes());
                SecretKeyFactory skf = SecretKeyFactory.getInstance("DES");
                Cipher cipher = Cipher.getInstance("DES");
                SecretKey key = skf.generateSecret(dks);
                cipher.init(Cipher.DECRYPT_MODE, key);

                // Two hex characters make one byte, so "0A1F" becomes {0x0A, 0x1F}. parseInt
                // accepts either case, so the uppercase output of desEncrypt parses back.
                byte[] cryptoByte = new byte[cryptoText.length() / 2];

                int cryptoTextSize = cryptoText.length();
                // With an odd-length string the last substring runs past the end and throws, and
                // the catch turns that into a null result.
                for (int i = 0; i < cryptoTextSize; i = i + 2) {
                    cryptoByte[i / 2] = (byte) Integer.parseInt(cryptoText.substring(i, i + 2), 16);
                }

                byte[] plainByte = cipher.doFinal(cryptoByte);
                result = new String(plainByte);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
