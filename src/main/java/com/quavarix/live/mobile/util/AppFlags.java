/*
 * Process-wide mutable flags, each false until some code assigns it.
 */
package com.quavarix.live.mobile.util;

public class AppFlags {

    public static boolean playPartOpen;

    public static boolean playAllOpen;

    public static boolean oldUser;

}
