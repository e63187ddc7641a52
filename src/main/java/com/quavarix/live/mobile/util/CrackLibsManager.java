package com.quavarix.live.mobile.util;

import android.content.Context;

/**
 * Stand-in: the play-URL library this manager loads at run time can't be had, so nothing is
 * decoded here and the URL is handed on as it is.
 */
public class CrackLibsManager {

    /**
     * Created eagerly, one per process.
     */
    private static final CrackLibsManager INSTANCE = new CrackLibsManager();

    public static CrackLibsManager getInstance() {
        return INSTANCE;
    }

    public String getPlayUrl(Context context, String url) {
        // The URL comes back unchanged, whatever the context.
        return url;
    }
}
