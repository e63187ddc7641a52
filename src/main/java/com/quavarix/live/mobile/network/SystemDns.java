/*
 * Resolves host names with OkHttp's platform lookup and adds nothing; an unresolvable name throws
 * UnknownHostException.
 */
package com.quavarix.live.mobile.network;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import okhttp3.Dns;

public class SystemDns implements Dns {
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Dns.SYSTEM.lookup(hostname);
    }
}
