/*
 * Converts a String into a request body typed as UTF-8 JSON. The text is encoded through a writer
 * into an Okio buffer, whose bytes become the body. No JSON validation or escaping is done, so the
 * string must already be the exact body to send.
 */
package com.quavarix.live.mobile.network;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;

import retrofit2.Converter;

public class JsonRequestBodyConverter implements Converter<String, RequestBody> {
    private static final MediaType MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    JsonRequestBodyConverter() {
    }

    public RequestBody toRequestBody(String bodyStr) throws IOException {
        Buffer buffer = new Buffer();
        Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
        writer.write(bodyStr);
        // Closing flushes the writer's encoder; without it, trailing characters could be missing
        // from the buffer.
        writer.close();
        return RequestBody.create(MEDIA_TYPE, buffer.readByteString());
    }

    @Override
    public RequestBody convert(String value) throws IOException {
        return this.toRequestBody(value);
    }
}
