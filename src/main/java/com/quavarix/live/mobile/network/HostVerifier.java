package com.quavarix.live.mobile.network;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import okhttp3.internal.tls.OkHostnameVerifier;

/**
 * Checks that a server's certificate was issued for the host asked for (OkHttp's rules).
 */
public final class HostVerifier implements HostnameVerifier {

    /**
     * One shared instance; it holds no state.
     */
    public static final HostVerifier INSTANCE = new HostVerifier();

    private HostVerifier() {
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        // Delegates to OkHttp's verifier, so this accepts exactly the hosts an OkHttp client
        // would.
        return OkHostnameVerifier.INSTANCE.verify(host, session);
    }
}
