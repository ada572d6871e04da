package com.dalvevio.smartconfig4;

/**
 * Holds the character set name, "utf-8" by default, in a static field shared through the getter
 * and setter.
 */
public class Config {

    public static String DEFAULT_CHAR_SET = "utf-8";

    public static String getDefaultCharSet() {
        return DEFAULT_CHAR_SET;
    }

    public static void setDefaultCharSet(String charSet) {
        Config.DEFAULT_CHAR_SET = charSet;
    }

}
