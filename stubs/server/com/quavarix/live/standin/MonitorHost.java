package com.quavarix.live.standin;

import java.util.ArrayList;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the monitor host (monitor.exampletv.example/data_monitor/api/upload) that the shared
 * library reports failed and slow requests to: it stores each report (its query: requestUrl, statusCode,
 * consumTime, message, deviceId) and counts them.
 */
public final class MonitorHost {
    private final List<HttpUrl> reports = new ArrayList<>();

    synchronized MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (!"/data_monitor/api/upload".equals(url.encodedPath())) {
            return null;
        }
        if (url.queryParameter("requestUrl") == null) {
            return StandIns.json(StandIns.status(1, "requestUrl missing"));
        }
        reports.add(url);
        return StandIns.json(StandIns.status(0, "ok"));
    }

    /** The reports stored so far, in the order they came. */
    public synchronized List<HttpUrl> reports() {
        return new ArrayList<>(reports);
    }
}
