package com.quavarix.live.standin;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stands in for the monitor host (monitor.exampletv.example/data_monitor/api/upload) that the shared
 * library reports failed and slow requests to: it takes each report (its query: requestUrl, statusCode,
 * consumTime, message, deviceId) when it names the request it is about.
 */
public final class MonitorHost {

    MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        if (!"/data_monitor/api/upload".equals(url.encodedPath())) {
            return null;
        }
        if (url.queryParameter("requestUrl") == null) {
            return StandIns.json(StandIns.status(1, "requestUrl missing"));
        }
        return StandIns.json(StandIns.status(0, "ok"));
    }
}
