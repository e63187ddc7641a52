package com.quavarix.live.mobile.util;

/**
 * Whether playing on a mobile network still needs the user's confirmation: true until the user
 * confirms (markMobileConfirmed), and true again once the home screen is gone
 * (requireMobileConfirm).
 */
public class PlayGate {

    /**
     * Kept in memory only, so a new process asks for confirmation again.
     */
    private static boolean confirmNeeded = true;

    public static boolean needsMobileConfirm() {
        return confirmNeeded;
    }

    public static void markMobileConfirmed() {
        confirmNeeded = false;
    }

    public static void requireMobileConfirm() {
        confirmNeeded = true;
    }
}
