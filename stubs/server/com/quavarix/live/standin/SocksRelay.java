package com.quavarix.live.standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Stands in for the network between this machine and the hosts the code names literally: a SOCKS 5 relay
 * ({@code socksProxyHost/Port}) that takes every connection the JVM makes to a non-local host and hands it
 * to a stand-in on this machine, port 443 to the HTTPS listener and any other port to the HTTP listener.
 * Nothing is forwarded off the machine.
 */
final class SocksRelay {
    private final ServerSocket server;
    private final int httpPort;
    private final int httpsPort;

    private SocksRelay(ServerSocket server, int httpPort, int httpsPort) {
        this.server = server;
        this.httpPort = httpPort;
        this.httpsPort = httpsPort;
    }

    /** Listens on the given port of 127.0.0.1 (a free one if it is taken). */
    static SocksRelay start(int port, int httpPort, int httpsPort) throws IOException {
        ServerSocket server;
        try {
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (BindException e) {
            server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        }
        final SocksRelay relay = new SocksRelay(server, httpPort, httpsPort);
        daemon("socks-relay", new Runnable() {
            @Override
            public void run() {
                relay.acceptLoop();
            }
        });
        return relay;
    }

    int getPort() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (true) {
            try {
                final Socket client = server.accept();
                daemon("socks-conn", new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                });
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            // greeting: version 5, the methods offered; "no authentication" is chosen
            if (in.readUnsignedByte() != 5) {
                client.close();
                return;
            }
            // Method 0 is chosen without checking that it was offered, whereas a SOCKS 5 server
            // answers 0xFF when none of its methods is.
            in.skipBytes(in.readUnsignedByte());
            out.write(new byte[]{5, 0});
            // request: version, command (1 = connect), reserved, address type, address, port
            in.readUnsignedByte();
            int command = in.readUnsignedByte();
            in.readUnsignedByte();
            int type = in.readUnsignedByte();
            // The destination address is dropped and only the port picks the local listener,
            // whereas a SOCKS server connects to the named host.
            in.skipBytes(type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte());
            int port = in.readUnsignedShort();
            if (command != 1) {
                out.write(new byte[]{5, 7, 0, 1, 0, 0, 0, 0, 0, 0});
                client.close();
                return;
            }
            Socket target = new Socket(Proxy.NO_PROXY);
            target.connect(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port == 443 ? httpsPort : httpPort));
            out.write(new byte[]{5, 0, 0, 1, 127, 0, 0, 1, 0, 0});
            out.flush();
            pipe(target.getInputStream(), out, client, target);
            pipe(in, target.getOutputStream(), client, target);
        } catch (IOException e) {
            closeQuietly(client);
        }
    }

    private static void pipe(final InputStream from, final OutputStream to, final Socket a, final Socket b) {
        daemon("socks-pipe", new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[8192];
                try {
                    int n;
                    while ((n = from.read(buffer)) != -1) {
                        to.write(buffer, 0, n);
                        to.flush();
                    }
                } catch (IOException ignored) {
                    // the other side closed
                }
                closeQuietly(a);
                closeQuietly(b);
            }
        });
    }

    private static void daemon(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        thread.setDaemon(true);
        thread.start();
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }
}
