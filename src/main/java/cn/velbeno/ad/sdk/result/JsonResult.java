package cn.velbeno.ad.sdk.result;

import android.content.Context;

import com.google.gson.Gson;
import com.velbeno.clientcommon.http.BaseResult;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * A JSON answer read by Gson into one type, in the given charset; successful when it parses.
 */
public class JsonResult<T> extends BaseResult {
    private final Class<T> type;
    private final String charset;
    /**
     * Set by parseStream and read by the subclasses' getters.
     */
    protected T data;

    public JsonResult(Context context, Class<T> type, String charset) {
        super(context);
        this.type = type;
        this.charset = charset;
    }

    @Override
    protected boolean parseStream(InputStream stream) throws Exception {
        // Gson returns null for an empty body, which counts as a failure; malformed JSON throws.
        data = new Gson().fromJson(new InputStreamReader(stream, charset), type);
        return data != null;
    }
}
