/*
 * Turns a Base64 server config string back into text: MIME Base64 decode, AES ECB decryption with
 * the built-in key, then UTF-8 decoding. Any failure, including bad Base64, wrong padding or a
 * null input, is caught, printed and returned as null.
 */
package com.dalvevio.common;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 解密服务器配置（"encryptWay":"AESDefault"）：Base64 -> AES/ECB/PKCS7 填充（内置密钥）-> UTF-8 字符串
 */
public class AESPKCS7Utils {

    private static final Charset CHARSET = Charset.forName("UTF-8");

    /**
     * 内置的 16 字节密钥
     */
    private static final byte[] DEFAULT_KEY = "dalvevio.config.".getBytes(CHARSET);

    private AESPKCS7Utils() {
    }

    /**
     * @return 解密后的字符串；失败返回 null
     */
    public static String decodeBase64EncryptedStr(String base64Str) {
        try {
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet,
            // so wrapped input still decodes.
            byte[] encrypted = java.util.Base64.getMimeDecoder().decode(base64Str);
            // In the JCE, the name PKCS5Padding stands for the PKCS7 padding used on 16-byte AES
            // blocks.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DEFAULT_KEY, "AES"));
            return new String(cipher.doFinal(encrypted), CHARSET);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
