/*
 * Fixes both Pair slots to String so callers need no generic parameters.
 */
package com.velbeno.clientcommon.install;

import android.util.Pair;

/**
 * 包名和apk路径
 */
public class StringPair extends Pair<String, String> {

    public StringPair(String first, String second) {
        super(first, second);
    }
}
