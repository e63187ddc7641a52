/*
 * Re-exports this library's R identifiers as plain int constants, with one nested class per
 * resource kind: strings, drawables and raw files.
 */
package com.velbeno.clientcommon;

/**
 * 本库用到的资源id
 */
public class AppResources {

    public static class StringResources {
        public static final int clicom_install_background = R.string.clicom_install_background;
        public static final int clicom_install_success = R.string.clicom_install_success;
    }

    public static class DrawableResources {
        public static final int toast_bg = R.drawable.toast_bg;
    }

    public static class RawResources {
        public static final int beeinstall_v7 = R.raw.beeinstall_v7;
    }
}
