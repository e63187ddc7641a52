/*
 * Reads the whole response body into a String and always closes it, even when reading throws.
 * OkHttp decodes using the Content-Type charset, defaulting to UTF-8.
 */
package com.quavarix.live.mobile.network;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JsonResponseBodyConverter implements Converter<ResponseBody, String> {
    @Override
    public String convert(ResponseBody value) throws IOException {
        return this.fromResponseBody(value);
    }

    public String fromResponseBody(ResponseBody body) throws IOException {
        try {
            return body.string();
        } finally {
            body.close();
        }
    }
}
