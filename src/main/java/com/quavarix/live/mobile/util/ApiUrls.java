package com.quavarix.live.mobile.util;

/**
 * Base addresses of the live and user servers. They are read from the system properties
 * "live.api.host" and "user.api.host"; without them both point at this machine.
 */
public class ApiUrls {

    private static final String DEFAULT_HOST = "http://localhost:18090/";

    /**
     * Read once, at class load. Later property changes don't reach these fields, though the fields
     * can be reassigned.
     */
    public static String liveHost = System.getProperty("live.api.host", DEFAULT_HOST);

    public static String userHost = System.getProperty("user.api.host", DEFAULT_HOST);
}
