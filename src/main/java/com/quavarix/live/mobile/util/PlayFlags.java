package com.quavarix.live.mobile.util;

/**
 * Whether the login prompt may still be shown after a favourite is toggled while signed out.
 */
public class PlayFlags {

    /**
     * Static, so it lasts for the process and is true again after a restart.
     */
    public static boolean loginPromptAllowed = true;
}
