/*
 * SSLSocketFactory that passes every call to the socket factory of a TLS SSLContext. That context
 * is initialised with null key managers, trust managers and random source, which makes JSSE fall
 * back to the installed defaults. createDefault is how HttpManager obtains it. Socket creation and
 * cipher suite queries all go to delegate unchanged, so any behaviour change belongs in the
 * constructor or in these overrides.
 */
package com.velbeno.clientcommon.http;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class SslUtils extends SSLSocketFactory {
    private SSLSocketFactory delegate;

    public SslUtils()
            throws KeyManagementException, NoSuchAlgorithmException,
            KeyStoreException, UnrecoverableKeyException {
        try {
            // The "TLS" name lets the provider choose which protocol versions are enabled.
            SSLContext ctx = SSLContext.getInstance("TLS");
            // Passing null for all three arguments selects the default key managers, trust
            // managers and random source.
            ctx.init(null, null, null);
            delegate = ctx.getSocketFactory();
        } catch (Exception ignored) {
        }
    }

    public static SSLSocketFactory createDefault()
            throws KeyManagementException, NoSuchAlgorithmException,
            KeyStoreException, UnrecoverableKeyException {
        return new SslUtils();
    }

    @Override
    public Socket createSocket() throws IOException {
        return delegate.createSocket();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port,
                               InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return delegate.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress host, int port,
                               InetAddress localHost, int localPort) throws IOException {
        return delegate.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port,
                               boolean autoClose) throws IOException {
        // Layers TLS over a socket that is already connected, as when tunnelling through a proxy;
        // autoClose decides whether closing the TLS socket also closes the underlying one.
        return delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }
}
