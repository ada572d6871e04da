/*
 * Thin forwarding layer over android.util.Base64, so it runs only where that Android class exists;
 * the one-argument decode uses DEFAULT flags, and invalid input throws IllegalArgumentException.
 */
package com.dalvevio.common;

/**
 * Base64 编解码（flags 与 android.util.Base64 相同，0 为 DEFAULT）
 */
public class Base64 {

    private Base64() {
    }

    public static byte[] decode(String str) {
        return decode(str, android.util.Base64.DEFAULT);
    }

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }
}
