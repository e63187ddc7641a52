package com.quavarix.live.mobile.util;

/**
 * Whether playing on a mobile network still needs the user's confirmation: true until the user
 * confirms (block), and true again once the home screen is gone (unblock).
 */
public class PlayGate {

    private static boolean confirmNeeded = true;

    public static boolean canPlay() {
        return confirmNeeded;
    }

    public static void block() {
        confirmNeeded = false;
    }

    public static void unblock() {
        confirmNeeded = true;
    }
}
