package com.velbeno.clientcommon.http;

import android.content.Context;

import java.io.InputStream;

public abstract class BaseResult {

    /**
     * context
     */
    protected Context context;

    /**
     * http状态码
     */
    protected int statusCode;

    /**
     * 返回给客户端的错误码
     */
    protected int errorCode;

    /**
     * 服务器返回的文本信息
     */
    protected String responseText;

    /**
     * 结果是否有效
     */
    protected boolean valid;

    protected String baseUrl;

    /**
     * 创建BaseResult对象
     *
     * @param context
     */
    public BaseResult(final Context context) {
        this.context = context;
        valid = true;
        // -1 means no value yet. doRequest sets errorCode to 0 when an exception ends the request.
        statusCode = -1;
        errorCode = -1;
    }

    void setBaseUrl(final String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * 由具体子类实现。
     *
     * @param data 服务器返回的数据流
     * @return true if 本次请求成功，否则返回false
     */
    protected abstract boolean parseStream(final InputStream data) throws Exception;

    /**
     * 子类可以根据自己的成员变量来判断本次结果是否有效
     *
     * @return true if 本次请求成功，否则返回false
     */
    protected boolean handleResult() {
        // Called only after parseStream returned true. Returning false turns the request into a
        // failure.
        return true;
    }

    /**
     * 收到非401的响应码时调用的接口。
     *
     * @param statusCode http请求的状态值
     * @return true to retry the request otherwise false.
     */
    protected boolean onErrorCode(final int statusCode) throws Exception {
        // Copies the status into errorCode. Returning true makes doRequest rebuild the URL and try
        // again at once within maxRetry. Returning false lets it read a success response or wait
        // and retry.
        this.errorCode = statusCode;
        return false;
    }

    /**
     * 请求开始前调用，返回true时跳过本次请求并直接视为成功
     *
     * @return true 跳过请求，否则返回false
     */
    protected boolean shouldSkipRequest() {
        // True makes doRequest return success with no network call, parsing, onSuccess or
        // onFailed.
        return false;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return responseText;
    }

    public int getServerCode() {
        return errorCode;
    }

}
