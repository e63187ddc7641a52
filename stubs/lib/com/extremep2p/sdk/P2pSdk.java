// Stand-in for the ExtremeP2P SDK's P2pSdk (served by no registry here). Its p2p engine and network can't be had
// here, so resolveUrl hands the URL on as it is; no player here can open a p2ptv:// URL, so playing it errs.
package com.extremep2p.sdk;

public class P2pSdk {

    private static final P2pSdk INSTANCE = new P2pSdk();

    public static P2pSdk getInstance() {
        return INSTANCE;
    }

    public String resolveUrl(String url) {
        return url;
    }
}
