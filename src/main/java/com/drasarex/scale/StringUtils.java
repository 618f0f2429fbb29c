package com.drasarex.scale;

import android.text.TextUtils;

/**
 * Small string helpers.
 */
public class StringUtils {

    /** True for a string with some non-blank text. */
    public static boolean isValid(String text) {
        return text != null && !TextUtils.isEmpty(text.trim());
    }

    /** The text without surrounding blanks; null stays null. */
    public static String normalize(String text) {
        return text == null ? null : text.trim();
    }
}
