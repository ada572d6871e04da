/*
 * Validates account strings with precompiled patterns; every check returns false for null instead
 * of throwing.
 */
package com.dalvevio.common;

import java.util.regex.Pattern;

/**
 * 账号格式校验
 */
public class RegexUtils {

    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)*\\.[A-Za-z]{2,}$");

    /** 中国大陆手机号：1 开头的 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 用户 id：1 到 10 位数字 */
    private static final Pattern UID = Pattern.compile("^\\d{1,10}$");

    /**
     * Used with find, so a single character in this range anywhere in the string is enough.
     */
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    private RegexUtils() {
    }

    public static boolean checkEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isMobileNO(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    public static boolean isUid(String uid) {
        return uid != null && UID.matcher(uid).matches();
    }

    public static boolean isContainChinese(String str) {
        return str != null && CHINESE.matcher(str).find();
    }
}
