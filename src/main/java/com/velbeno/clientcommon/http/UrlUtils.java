/*
 * Package-private helpers that add query parameters to a URL. Both append methods use buildQuery,
 * so they behave the same; the separator is '&' when the URL already contains a '?' and '?'
 * otherwise.
 */
package com.velbeno.clientcommon.http;

import android.support.v4.util.ArrayMap;
import android.util.Log;

import com.velbeno.clientcommon.util.CommonUtils;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

class UrlUtils {

	static String appendQueryParams(String url,ArrayMap<String, String> params) {
		return buildQuery(url, params);
	}

	static boolean hasQueryString(String url) {
		// Any '?' anywhere in the URL counts, including one inside a fragment.
		return url.lastIndexOf('?') > -1;
	}
	
	static String appendExtraQueryParams(String url,ArrayMap<String, String> params) {
		return buildQuery(url, params);
	}

	/**
	 * 把参数拼接到url的查询串中，值为空的参数会被忽略；编码失败时返回null。
	 */
	private static String buildQuery(String url,
			ArrayMap<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}

		StringBuilder builder = new StringBuilder(url);
		if (hasQueryString(url)) {
			builder.append('&');
		} else {
			builder.append('?');
		}

		try {
			Iterator<Map.Entry<String, String>> iter = params.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String value = entry.getValue();
				// Null or empty values are dropped with their keys; keys are appended without
				// encoding, while values are trimmed and UTF-8 URL-encoded.
				if (CommonUtils.isEmpty(value)) {
					Log.d("UrlCfgUtils", "the value with key [ " + key
							+ " ] is null or empty , ignore it ");
					continue;
				}

				builder.append(key);
				builder.append('=');
				builder.append(URLEncoder.encode(value.trim(),
						"UTF-8"));
				builder.append('&');
			}
		} catch (Exception e) {
			Log.e("UrlCfgUtils", "Exception", e);
			return null;
		}

		builder.setLength(builder.length() - 1);
		return builder.toString();
	}
}
