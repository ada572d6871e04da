/*
 * Accepts a name only if it is non-empty and encodes to at most 32 bytes in the app's default
 * charset. An encoding failure counts as not legal.
 */
package com.dalvevio.common;

import android.text.TextUtils;

import com.dalvevio.common.constant.AppConstant;

import java.io.UnsupportedEncodingException;

public class StringUtils {
    public static boolean islegal(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        try {
            byte[] bytes = name.getBytes(AppConstant.DEFAULT_CODE_TYPE);
            // Bytes are counted, not characters: at three bytes per character, 11 characters give
            // 33 bytes and fail.
            if (bytes.length > 32) {
                return false;
            } else {
                return true;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return false;
    }
}
