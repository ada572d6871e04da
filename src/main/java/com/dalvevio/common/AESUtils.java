/*
 * Fixed 32-byte AES (ECB, NoPadding) for protocol fields. encryptAES pads or truncates a string to
 * 32 bytes through ByteUtils and encrypts it with the built-in key. The two decrypt methods share
 * decryptToString and differ only in the key they pass. Decryption never throws; any failure gives
 * an empty string.
 */
package com.dalvevio.common;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 32 字节定长的 AES-256 加解密（AES/ECB/NoPadding）：设备密码等 32 字节字段。
 * 内置密钥用于与设备之间；登录回复中的通讯密钥 commKey 用于服务器下发的设备密码。
 * 只依赖 JDK，云端替身也直接调用本类。
 */
public class AESUtils {

    private static final Charset CHARSET = Charset.forName("UTF-8");

    private static final String TRANSFORMATION = "AES/ECB/NoPadding";

    /**
     * Two AES blocks: with NoPadding the input length must be a multiple of 16, which the fixed 32
     * bytes satisfy for encryption.
     */
    private static final int FIELD_LENGTH = 32;

    /**
     * 内置的 32 字节密钥
     */
    private static final byte[] DEFAULT_KEY = "dalvevio.superapp.aes256.key.v01".getBytes(CHARSET);

    private AESUtils() {
    }

    /**
     * s 的 UTF-8 字节（null 视为空串）截断或补 0 到 32 字节后，用内置密钥加密，返回 32 字节
     */
    public static byte[] encryptAES(String s) {
        byte[] plain = ByteUtils.getBytesFromString(s, FIELD_LENGTH);
        try {
            return cipher(Cipher.ENCRYPT_MODE, DEFAULT_KEY).doFinal(plain);
        } catch (GeneralSecurityException e) {
            // Rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * 用内置密钥解密，UTF-8 解码到第一个 0 字节；失败返回 ""
     */
    public static String decryptAESToString(byte[] b) {
        return decryptToString(b, DEFAULT_KEY);
    }

    /**
     * 用 key32（登录回复中的 32 字节通讯密钥）解密 b32，UTF-8 解码到第一个 0 字节；失败返回 ""
     */
    public static String decryptAES32ToString(byte[] b32, byte[] key32) {
        // key32 must be 16, 24 or 32 bytes for AES; any other length throws, and the result is "".
        return decryptToString(b32, key32);
    }

    private static String decryptToString(byte[] data, byte[] key) {
        try {
            // Data whose length is not a multiple of 16 throws IllegalBlockSizeException, caught
            // below.
            byte[] plain = cipher(Cipher.DECRYPT_MODE, key).doFinal(data);
            // Cutting at the first 0 byte strips the zero padding that encryptAES adds.
            return ByteUtils.bytesToString(plain);
        } catch (Exception e) {
            // 长度不对、密钥无效等：按约定返回空串
            return "";
        }
    }

    private static Cipher cipher(int mode, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key, "AES"));
        return cipher;
    }
}
