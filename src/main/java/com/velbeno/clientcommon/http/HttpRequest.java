/*
 * Template for one blocking HTTP call over HttpURLConnection: subclasses supply the method, URL,
 * query params, headers and body, and a BaseResult parses the response. doRequest first checks
 * whether the result wants to skip the call, then runs beforeRequest and prepareUrl (URL, host
 * override, beeToken, params), then loops: open a connection, set headers, send a POST body, read
 * the status, report slow or failing calls as separate monitor requests, until a response stream
 * is obtained or the attempts run out. The stream goes to parseStream and handleResult, then
 * onSuccess or onFailed runs. httpClient must be set through execute or setHttpClient first,
 * because connections and reports go through it.
 */
package com.velbeno.clientcommon.http;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.velbeno.clientcommon.device.DeviceUtils;
import com.velbeno.clientcommon.monitor.MonitorUploadRequest;
import com.velbeno.clientcommon.monitor.UploadHttpErrorResult;
import com.velbeno.clientcommon.util.AppInfo;
import com.velbeno.clientcommon.util.CommonUtils;
import com.velbeno.clientcommon.util.TokenUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public abstract class HttpRequest {
	/**
	 * When set, the request URL (with beeToken masked) and the status code are logged.
	 */
	public static boolean debug;

	protected Context context;
	protected String url;
	protected BaseResult result;
	protected boolean requireSuccess;
	/**
	 * Set only when a gzip response from the cate_channel path is unzipped to disk; doRequest
	 * deletes the file after parsing.
	 */
	protected File cacheFile;
	/**
	 * Overwritten from getMaxRetry in doRequest, so the constructor's 1 holds only until then.
	 */
	protected int maxRetry;
	protected HttpMethod method;
	protected ArrayMap<String, String> params;
	protected ArrayMap<String, String> extraParams;
	protected ArrayMap<String, String> headers;
	/**
	 * When non-empty it replaces the default identification headers, but clearCustomHeaders runs
	 * before every attempt, so it takes effect only if a subclass's clearCustomHeaders leaves it
	 * set.
	 */
	protected ArrayMap<String, String> customHeaders;
	protected boolean asyncMode;
	/**
	 * openConnection and every report method go through this manager.
	 */
	protected HttpManager httpClient;
	protected boolean useBeeToken;

	public HttpRequest(final Context context, final BaseResult result) {
		this(context, result, false);
	}

	public HttpRequest(final Context context, final BaseResult result,
			final boolean requireSuccess) {
		this(context, result, requireSuccess, false);
	}

	public HttpRequest(final Context context, final BaseResult result,
			final boolean requireSuccess, final boolean asyncMode) {
		super();
		this.context = context;
		// Rejected early because doRequest reads and writes result on every path.
		if (result == null) {
			throw new NullPointerException("BaseResult must not be null !!!");
		}
		this.result = result;
		this.maxRetry = 1;
		this.requireSuccess = requireSuccess;
		this.asyncMode = asyncMode;
	}

	private String appendParam(String name, String value) {
		StringBuilder builder = new StringBuilder(url);
		builder.append(UrlUtils.hasQueryString(url) ? '&' : '?');
		if (!CommonUtils.isEmpty(name) && !CommonUtils.isEmpty(value)) {
			builder.append(name);
			builder.append('=');
			builder.append(value);
		}
		return builder.toString();
	}

	private void replaceHost(String host) {
		if (CommonUtils.isEmpty(host)) {
			return;
		}

		if (CommonUtils.isEmpty(url)) {
			return;
		}

		String oldHost = AppInfo.parseHost(url);

		if (CommonUtils.isEmpty(oldHost)) {
			return;
		}

		// String.replace swaps every occurrence of the old host text in the URL, not only the
		// authority part.
		url = url.replace(oldHost, host);
	}

	/**
	 * Without custom headers it sends User-Agent and X-Kds-* identification values built from
	 * AppInfo; with them it sends those instead. Accept-Encoding and deviceId are added in both
	 * cases.
	 */
	private void applyRequestHeaders(HttpURLConnection conn) {
		if (customHeaders == null || customHeaders.isEmpty()) {
			final String appName = AppInfo.getAppName(context);
			final String packageName = AppInfo.getPackageName(context);
			final String versionName = AppInfo.getVersionNameCompact(context);

			String channel;
			// A non-null override wins over the channel that AppInfo reports.
			String channelOverride = getChannelOverride();
			if (channelOverride == null) {
				channel = AppInfo.getChannel(context);
			} else {
				channel = channelOverride;
			}

			// 设置User-Agent，该参数用来标识客户端、版本、操作系统等
			// kds 客户端名称 客户端包名 客户端 版本名称 android 系统版本号 设备
			String agent = AppInfo.joinWithSpaces("kds", appName, packageName,
					versionName, CommonUtils.getSystemInfo());

			conn.addRequestProperty("User-Agent", agent);
			conn.addRequestProperty("X-Kds-name", appName);
			conn.addRequestProperty("X-Kds-pkg", packageName);
			conn.addRequestProperty("X-Kds-Ver", versionName);
			conn.addRequestProperty("verCode",
					String.valueOf(AppInfo.getCompactVersionCode(context)));
			conn.addRequestProperty("X-Kds-channel", channel);
		} else {
			applyCustomHeaders(conn);
		}

		// Because the encoding is requested explicitly, the response may come compressed, and
		// getResponseStream checks Content-Encoding and decompresses it itself.
		conn.addRequestProperty("Accept-Encoding", "gzip,deflate,sdch");

		// set duid
		conn.addRequestProperty("deviceId",
				DeviceUtils.getDeviceId(context));
	}

	/**
	 * Codes whose body is taken as the result stream: 200, 206, 302 and 301. Any other code that
	 * onErrorCode does not claim has its error text read instead.
	 */
	private boolean isSuccessCode(int statusCode) {
		return statusCode == HttpURLConnection.HTTP_OK
				|| statusCode == HttpURLConnection.HTTP_PARTIAL
				|| statusCode == HttpURLConnection.HTTP_MOVED_TEMP
				|| statusCode == HttpURLConnection.HTTP_MOVED_PERM;
	}

	private void applyCustomHeaders(HttpURLConnection conn) {
		for (Map.Entry<String, String> header : customHeaders.entrySet()) {
			conn.addRequestProperty(header.getKey(), header.getValue());
		}
	}

	private void applyHeaders(HttpURLConnection conn) {
		if (headers == null || headers.isEmpty()) {
			return;
		}

		// Added after the default headers with addRequestProperty, so a repeated name adds a
		// second value instead of replacing the first.
		for (Map.Entry<String, String> header : headers.entrySet()) {
			conn.addRequestProperty(header.getKey(), header.getValue());
		}
	}

	/**
	 * Sends getBody() with an explicit Content-Length, copying it through a 2048-byte buffer and
	 * closing the output stream afterwards; a null or empty body sends nothing.
	 */
	private void writeBody(HttpURLConnection conn) throws IOException {
		final byte[] body = getBody();
		if (body == null || body.length <= 0) {
			return;
		}

		// Must come before getOutputStream, because request properties can no longer be changed
		// once the connection is open.
		conn.addRequestProperty("Content-Length", String.valueOf(body.length));

		final OutputStream out = conn.getOutputStream();
		if (out == null) {
			return;
		}

		InputStream in = null;
		try {
			in = new ByteArrayInputStream(body);

			byte[] buffer = new byte[2048];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			out.flush();
		} finally {
			CommonUtils.closeQuietly(in);
			CommonUtils.closeQuietly(out);
		}
	}

	/**
	 * Returns null when the connection gives no stream; doRequest then waits and tries again. Gzip
	 * bodies from the cate_channel path are unzipped into cacheFile and read back from it, while
	 * other gzip bodies are unzipped as a stream.
	 */
	private InputStream getResponseStream(HttpURLConnection conn)
			throws IOException {
		InputStream input = conn.getInputStream();
		if (input == null) {
			return input;
		}

		if (isGzipEncoded(conn)) {
			if (url.contains("/api/tvlive2.0/cate_channel.action")) {
				cacheFile = AppInfo.unzipToCache(context, input);
				return new FileInputStream(cacheFile);
			} else {
				return AppInfo.gunzip(input);
			}
		} else {
			return input;
		}
	}

	/**
	 * 读取错误状态码返回的文本，没有内容时返回null
	 */
	private String readErrorText(HttpURLConnection conn) throws IOException {
		// Reads the whole error body into memory and decodes it as UTF-8.
		InputStream err = conn.getErrorStream();
		if (err == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[2048];
			int count;
			while ((count = err.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toString("UTF-8");
		} finally {
			CommonUtils.closeQuietly(err);
		}
	}

	private boolean isGzipEncoded(HttpURLConnection conn) {
		String encoding = conn.getHeaderField("Content-Encoding");
		if (encoding == null) {
			return false;
		}

		// A substring test, so a header value such as "x-gzip" also counts.
		if (encoding.contains("gzip")) {
			return true;
		} else {
			return false;
		}
	}

	private boolean prepareUrl() {
		url = buildUrl();

		// 拼接host
		String hostOverride = getHostOverride();
		replaceHost(hostOverride);

		if (isUrlEmpty()) {
			return false;
		}

		// The subclass getters run again on each call, so a rebuilt URL picks up their current
		// values.
		params = getParams();
		extraParams = getExtraParams();
		headers = getHeaders();

		if (useBeeToken) {
			final String token = TokenUtils.getBeeToken(context);
			if (token != null) {
				url = appendParam("beeToken", token);
			}
		}

		if (params != null) {
			url = UrlUtils.appendQueryParams(url, params);
		}

		if (extraParams != null) {
			url = UrlUtils.appendExtraQueryParams(url, extraParams);
		}

		// The result receives the final URL with its query string.
		result.setBaseUrl(url);
		return true;
	}

	private boolean isUrlEmpty() {
		return url == null || url.trim().length() == 0;
	}

	private HttpURLConnection openConnection() throws IOException {
		HttpURLConnection conn = httpClient.client.open(new URL(url));
		// Connect and read timeouts are 15 s and 20 s; a timeout surfaces as an exception and goes
		// to doRequest's catch.
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(20000);
		conn.setDoInput(true);
		return conn;
	}

	protected abstract HttpMethod getMethod();

	/**
	 * 服务器异常，上报数据
	 */
	protected void reportHttpError(int statusCode) {
		// 上报数据
		UploadHttpErrorResult result = new UploadHttpErrorResult(context);
		MonitorUploadRequest request = new MonitorUploadRequest(context, result, getUrl());
		request.setStatusCode(statusCode);
		httpClient.submit(new HttpRequest2(context, request, HttpConfig.nextId()));
	}
	
	/**
	 * 请求耗时较长，上报数据
	 * @param costTime 耗时
	 */
	protected void reportSlowRequest(long costTime) {
		// 上报数据
		UploadHttpErrorResult result = new UploadHttpErrorResult(context);
		MonitorUploadRequest request = new MonitorUploadRequest(context, result, getUrl());
		request.setCostTime(costTime);
		httpClient.submit(new HttpRequest2(context, request, HttpConfig.nextId()));
	}

	/**
	 * 请求异常，上报数据
	 */
	protected void reportException(Exception e) {
		// 上报数据
		UploadHttpErrorResult result = new UploadHttpErrorResult(context);
		MonitorUploadRequest request = new MonitorUploadRequest(context, result, getUrl());
		request.setError(e);
		httpClient.submit(new HttpRequest2(context, request, HttpConfig.nextId()));
	}

	/**
	 * Blocks on network I/O and runs on the calling thread. Returns true only when a stream was
	 * read and both parseStream and handleResult returned true.
	 */
	public boolean doRequest() {
		// Early returns inside the try skip everything after finally: a skipped request returns
		// true and an empty URL returns false, and neither runs onSuccess or onFailed.
		InputStream in = null;
		HttpURLConnection conn = null;
		boolean isSuccess = false;
		try {
			// 返回true时跳过请求并直接视为成功
			if (result.shouldSkipRequest()) {
				return true;
			}

			// Runs before getMaxRetry, getMethod and prepareUrl, so subclasses can set up state
			// that those read.
			beforeRequest();

			// A value of 0 or less means the loop never runs and the call fails.
			maxRetry = getMaxRetry();

			method = getMethod();// 根据不同的api设置不同的HttpMethod

			if (!prepareUrl()) {
				return isSuccess;
			}

			// 结果有效、尚未取得数据流且未超过重试次数时继续请求
			for (int retryCount = 0; isResultValid() && in == null
					&& retryCount < maxRetry; retryCount++) {

				// 上报时使用
				long startTime = System.currentTimeMillis();

				conn = openConnection();
				// The headers are rebuilt on every attempt, because each attempt opens a new
				// connection.
				clearCustomHeaders();
				applyRequestHeaders(conn);
				applyHeaders(conn);

				// onConfigureConnection runs after the method is set and, for POST, before the
				// body is written, so it can still change request properties.
				switch (method) {
				case GET:
					conn.setRequestMethod("GET");
					onConfigureConnection(conn);
					break;
				case POST:
					conn.setRequestMethod("POST");
					// Required before getOutputStream in writeBody.
					conn.setDoOutput(true);
					onConfigureConnection(conn);
					writeBody(conn);
					break;
				}

				if (debug) {
					Log.i("BaseRequest", "request url : "
							+ url.replaceAll("beeToken=[^&]*", "beeToken=***"));
				}

				// Sends the request and blocks until the response headers arrive; the code is
				// copied into the result's package-visible field.
				final int statusCode = conn.getResponseCode();
				result.statusCode = statusCode;

				// Example: a 200 that takes 12000 ms reports a slow request of 12000; a 302 or 401
				// reports an HTTP error even though the loop goes on to handle it.
				long endTime = System.currentTimeMillis();

				// 请求耗时过长或状态码异常时上报
				if ((statusCode == HttpURLConnection.HTTP_OK || statusCode == HttpURLConnection.HTTP_CREATED) 
						&& (endTime - startTime) > 10000) {
					// 上报数据
					reportSlowRequest(endTime - startTime);
				} else if (statusCode != HttpURLConnection.HTTP_OK
						&& statusCode != HttpURLConnection.HTTP_CREATED) {
					reportHttpError(statusCode);
				}

				if (debug) {
					Log.i("BaseRequest", "statusCode : " + statusCode);
				}

				// A 401 waits 1 s and rebuilds the URL to pick up a newer beeToken, skipping
				// onErrorCode. With the default maxRetry of 1, no attempt is left, so the call
				// fails.
				if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
					Thread.sleep(1000);
					// 重新构建url，会重新读取beeToken
					prepareUrl();
				} else if (!result.onErrorCode(statusCode)) {
					// onErrorCode is called for successful codes too, so with BaseResult's default
					// getServerCode reports e.g. 200 after a success. A true return means the
					// result wants another attempt, and the URL is rebuilt.
					if (isSuccessCode(statusCode)) {
						in = getResponseStream(conn);
						if (in == null) {
							Thread.sleep(1000);
						}
					} else {
						// The error body is kept as the result's message and the loop waits 1 s
						// before any further attempt.
						result.responseText = readErrorText(conn);
						Thread.sleep(1000);
					}
				} else {
					prepareUrl();
				}
			}

			// Only a stream obtained in the loop is parsed; a false from parseStream skips
			// handleResult and onSuccess.
			if (in != null) {
				isSuccess = result.parseStream(in);

				if (isSuccess) {
					isSuccess = result.handleResult();
					if (isSuccess) {
						onSuccess();
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including timeouts, parse errors and an interrupted sleep, is
			// reported through a monitor request, and errorCode 0 marks it as a local failure, not
			// an HTTP status.
			Log.e("BaseRequest", "http request Exception");
			e.printStackTrace();
			// 上报异常
			reportException(e);
			result.setErrorCode(0);
		} finally {
			// Runs before cacheFile is deleted, so the stream reading that file is closed first.
			CommonUtils.closeQuietly(in);
			CommonUtils.disconnect(conn);
		}

		if (!isSuccess) {
			onFailed();
		}

		if (cacheFile != null) {
			cacheFile.delete();
		}

		return isSuccess;
	}

	/**
	 * Called by HttpRequest2.setManager; execute sets the singleton instead.
	 */
	@Deprecated
	public void setHttpClient(HttpManager httpClient) {
		this.httpClient = httpClient;
	};

	/**
	 * Default of a single attempt; overriding it allows retries after a 401, a missing stream or
	 * an error status.
	 */
	protected int getMaxRetry() {
		return 1;
	}

	public String getUrl() {
		return url;
	}

	protected abstract String buildUrl();

	protected abstract ArrayMap<String, String> getParams();

	protected ArrayMap<String, String> getExtraParams() {
		return null;
	}

	/**
	 * 已废弃，保留用于兼容，由 <code>beforeRequest</code> 调用。
	 */
	@Deprecated
	protected void onPrepare() {
	}

	protected abstract ArrayMap<String, String> getHeaders();

	protected void onConfigureConnection(HttpURLConnection conn) {
	}

	protected void onSuccess() {
		onComplete();
	}

	/**
	 * 已废弃，保留用于兼容，由 <code>onSuccess</code> 调用。
	 */
	@Deprecated
	protected void onComplete() {
	}

	protected void onFailed() {
	}

	protected void beforeRequest() {
		onPrepare();
	}

	protected void clearCustomHeaders() {
		customHeaders = null;
	}

	/**
	 * The retry loop checks this before each attempt, so a result whose valid flag goes false
	 * stops further attempts; HttpRequest2 also uses it to choose onError.
	 */
	public boolean isResultValid() {
		return result.valid;
	}

	/**
	 * 渠道覆盖值，返回null时使用默认渠道。
	 * 
	 * @return
	 */
	protected String getChannelOverride() {
		return null;
	}

	/**
	 * 返回非空时替换url中的host。
	 */
	protected String getHostOverride() {
		return null;
	}

	/**
	 * Must be called before doRequest, because prepareUrl reads the flag.
	 */
	protected void setUseBeeToken(boolean useBeeToken) {
		this.useBeeToken = useBeeToken;
	}

	/**
	 * Used only for POST; GET sends no body.
	 */
	protected byte[] getBody() {
		return null;
	}

	public enum HttpMethod {
		/**
		 * GET.
		 */
		GET, // 获取
		/**
		 * POST.
		 */
		POST
	// 提交
	}

	/**
	 * Blocks the calling thread; on Android the main thread rejects network access, so call it
	 * from a worker thread.
	 */
	public boolean execute() {
		httpClient = HttpManager.getInstance();
		return doRequest();
	}
}
