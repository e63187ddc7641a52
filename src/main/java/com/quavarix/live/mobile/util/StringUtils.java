/*
 * Substitutes a fallback for null or zero-length strings; whitespace-only input is kept.
 */
package com.quavarix.live.mobile.util;

public class StringUtils {

    public static String defaultIfEmpty(String src, String defaultString) {
        return src == null || src.length() == 0 ? defaultString : src;
    }

}
