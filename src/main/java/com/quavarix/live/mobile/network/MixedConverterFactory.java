/*
 * Picks a response body converter for each endpoint from its ResponseFormat annotation: json uses
 * Gson, xml uses Simple XML, and string uses JsonConverterFactory. Anything without a recognized
 * format falls back to Gson. Retrofit asks for a converter when it builds a method's handler.
 */
package com.quavarix.live.mobile.network;

import android.support.annotation.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

public class MixedConverterFactory extends Converter.Factory {

    public static MixedConverterFactory create() {
        return new MixedConverterFactory();
    }

    /**
     * The three delegates are created once per factory and shared by all methods.
     */
    private final Converter.Factory xmlConverter = SimpleXmlConverterFactory.create();
    private final Converter.Factory jsonConverter = GsonConverterFactory.create();
    private final Converter.Factory stringConverter = JsonConverterFactory.create();

    @Nullable
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(
            Type type,
            Annotation[] annotations,
            Retrofit retrofit) {
        Converter.Factory factory = null;
        int annotationNum = annotations.length;
        // the first known format wins; unknown formats are skipped
        for (int i = 0; i < annotationNum && factory == null; i++) {
            Annotation a = annotations[i];
            if (a instanceof ResponseFormat) {
                String format = ((ResponseFormat) a).format();
                if ("json".equals(format)) {
                    factory = jsonConverter;
                } else if ("xml".equals(format)) {
                    factory = xmlConverter;
                } else if ("string".equals(format)) {
                    factory = stringConverter;
                }
            }
        }
        // No ResponseFormat annotation, or only unrecognized values such as yaml, ends here with
        // Gson.
        if (factory == null) {
            factory = jsonConverter;
        }
        // If a delegate returns null, Retrofit moves on to the next registered converter factory.
        return factory.responseBodyConverter(type, annotations, retrofit);
    }
}
