/*
 * Computes MD5 digests of strings, byte arrays and files and renders them as lowercase hex. String
 * input is first encoded as UTF-8, and files are streamed in 8 KB chunks. Each path uses a fresh
 * MessageDigest and the same hex encoder.
 */
package com.dalvevio.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，结果为 32 位小写十六进制字符串
 */
public class MD5 {

    private static final Charset CHARSET = Charset.forName("UTF-8");

    private MD5() {
    }

    public static String MD5Encode(String origin) {
        // Fixed UTF-8 encoding means the same text gives the same digest whatever the device's
        // default charset is.
        return MD5Encode(origin.getBytes(CHARSET));
    }

    public static String MD5Encode(byte[] origin) {
        MessageDigest digest = newDigest();
        return toHex(digest.digest(origin));
    }

    /**
     * 文件的 MD5；文件读取失败时返回 null
     */
    public static String getFileMD5(File file) {
        MessageDigest digest = newDigest();
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            return toHex(digest.digest());
        } catch (IOException e) {
            // Any read failure, including a missing file, ends in a null result instead of an
            // exception.
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static MessageDigest newDigest() {
        try {
            // A new instance per call keeps concurrent calls from sharing digest state.
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to support MD5, so this unchecked wrap is not expected
            // to fire.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking after the shift drops the sign extension: byte 0xAB (-85) shifts to -6 and
            // masks to 0xA, the low nibble is 0xB, giving "ab".
            sb.append(Character.forDigit((b >> 4) & 0xF, 16));
            sb.append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
