package com.quavarix.live.mobile.base;

import android.content.Context;

import com.google.gson.Gson;
import com.velbeno.clientcommon.http.BaseResult;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A result whose body is JSON of type T. The body is parsed with Gson and handed to
 * parseResponse (or parseData); after a good parse, prepareData (or handleResult) runs.
 */
public abstract class BaseJsonResult<T> extends BaseResult {

    public BaseJsonResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseStream(InputStream data) throws Exception {
        // A null response, as from an empty body, still goes to parseResponse, which must handle
        // it.
        T response = new Gson().fromJson(new InputStreamReader(data, "UTF-8"), dataType());
        return parseResponse(response);
    }

    /**
     * Walks up to the direct subclass of BaseJsonResult and reads its type argument as T. That
     * subclass must name T concretely, as in extends BaseJsonResult<Foo>. A raw subclass fails the
     * cast, and a type variable gives Gson no usable type.
     */
    private Type dataType() {
        Class<?> type = getClass();
        while (type.getSuperclass() != BaseJsonResult.class) {
            type = type.getSuperclass();
        }
        return ((ParameterizedType) type.getGenericSuperclass()).getActualTypeArguments()[0];
    }

    protected boolean parseResponse(T response) throws Exception {
        return parseData(response);
    }

    protected boolean parseData(T data) throws Exception {
        return true;
    }

    @Override
    protected boolean handleResult() {
        return prepareData();
    }

    protected boolean prepareData() {
        return true;
    }
}
