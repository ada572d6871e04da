/*
 * Symmetric AES with PKCS padding under one built-in key, in two layers: the byte methods run the
 * cipher, and the String methods wrap them with UTF-8 and standard Base64. encode(String) feeds
 * encode(byte[]), and decode(String) feeds decode(byte[]). Null input returns null everywhere.
 * Decryption failures return null, while an encryption failure is thrown as IllegalStateException.
 */
package com.dalvevio.common;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 内置密钥的 AES 加解密（AES/ECB/PKCS5Padding，即 PKCS7 填充）：
 * 字节形式用于报文正文，字符串形式（Base64）用于本地保存密码。
 */
public class AESPaddingUtils {

    private static final Charset CHARSET = Charset.forName("UTF-8");

    /**
     * ECB takes no IV, so cipher() only has to supply the key.
     */
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    /**
     * 内置的 16 字节密钥
     */
    private static final byte[] DEFAULT_KEY = "dalvevio.pkcs7.k".getBytes(CHARSET);

    private AESPaddingUtils() {
    }

    /**
     * 加密；src 为 null 时返回 null
     */
    public static byte[] encode(byte[] src) {
        if (src == null) {
            return null;
        }
        try {
            // A GeneralSecurityException is rethrown unchecked, so callers need no throws clause.
            return cipher(Cipher.ENCRYPT_MODE).doFinal(src);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * 解密；src 为 null 或解密失败时返回 null
     */
    public static byte[] decode(byte[] src) {
        if (src == null) {
            return null;
        }
        try {
            // Wrong length or bad padding throws IllegalBlockSizeException or BadPaddingException,
            // both GeneralSecurityException, and the result is null.
            return cipher(Cipher.DECRYPT_MODE).doFinal(src);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加密 UTF-8 字节，返回 Base64（无换行）；src 为 null 时返回 null
     */
    public static String encode(String src) {
        if (src == null) {
            return null;
        }
        // The ciphertext is the UTF-8 length rounded up to the next multiple of 16: 5 bytes give
        // 16 bytes and 24 Base64 chars, while exactly 16 bytes gain a full padding block and give
        // 32.
        return java.util.Base64.getEncoder().encodeToString(encode(src.getBytes(CHARSET)));
    }

    /**
     * 解密 Base64 字符串；src 为 null 或解密失败时返回 null
     */
    public static String decode(String src) {
        if (src == null) {
            return null;
        }
        byte[] plain;
        try {
            // The basic decoder rejects line breaks and other non-alphabet characters with
            // IllegalArgumentException, which is handled below.
            plain = decode(java.util.Base64.getDecoder().decode(src));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
        // A null from the byte decode means decryption failed.
        return plain == null ? null : new String(plain, CHARSET);
    }

    /**
     * A new Cipher is built per call because Cipher objects keep state and are not thread-safe.
     */
    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(DEFAULT_KEY, "AES"));
        return cipher;
    }
}
