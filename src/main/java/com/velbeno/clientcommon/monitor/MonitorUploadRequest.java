/*
 * Builds a POST request that reports one monitored HTTP call to a fixed upload address. The
 * constructor records the monitored request's address. setStatusCode, setCostTime and setError
 * fill in the outcome, and getParams reads those fields, so the setters must run before the
 * parameters are built. getHeaders adds app identity and, when present, a token. The error,
 * slow-request and exception hooks are left empty here.
 */
package com.velbeno.clientcommon.monitor;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.device.DeviceUtils;
import com.velbeno.clientcommon.util.CommonUtils;
import com.velbeno.clientcommon.util.TokenUtils;
import com.velbeno.clientcommon.util.AppInfo;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpRequest;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 应用监控上传日志请求
 */
public class MonitorUploadRequest extends HttpRequest {

    /**
     * Address of the monitored call, sent unchanged as the requestUrl parameter.
     */
    private String requestUrl;
    private int statusCode;
    private long costTime;
    /**
     * Printed trace from setError; stays null until a non-null error is set.
     */
    private String stackTrace;
    
    /**
     * 构造函数
     * @param context 上下文
     * @param result 返回结果
     * @param reqUrl 请求地址
     */
    public MonitorUploadRequest(Context context, BaseResult result, String reqUrl) {
        super(context, result);
        // -1 marks a value as unset. getParams sends statusCode and consumTime only when they are
        // above zero, so a cost of zero is also left out.
        costTime = -1;
        statusCode = -1;
        requestUrl = reqUrl;
    }

    /**
     * 获取{@link HttpRequest.HttpMethod#POST}
     * @return 返回POST
     */
    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    /**
     * 不必回调
     * @param code 返回码
     */
    @Override
    protected void reportHttpError(int code) {
    }

    /**
     * 不必回调
     * @param timeMills 耗时
     */
    @Override
    protected void reportSlowRequest(long timeMills) {
    }

    /**
     * 不必回调
     * @param e 错误
     */
    @Override
    protected void reportException(Exception e) {
    }

    /**
     * 获取上传地址
     * @return 返回上传地址
     */
    @Override
    protected String buildUrl() {
        return "http://monitor.exampletv.example/data_monitor/api/upload";
    }
    
    /**
     * 设置返回码
     * @param code 返回码
     */
    public void setStatusCode(int code) {
        statusCode = code;
    }
    
    /**
     * 设置请求耗时
     * @param timeMills 耗时
     */
    public void setCostTime(long timeMills) {
        costTime = timeMills;
    }
    
    /**
     * 设置错误
     * @param e 错误
     */
    public void setError(Exception e) {
        // A null error keeps any trace set earlier. Otherwise the full printed trace, causes
        // included, replaces it and is later sent as the message parameter.
        if (e != null) {
            StringWriter sw = null;
            PrintWriter pw = null;
            try {
                sw = new StringWriter();
                pw = new PrintWriter(sw, true);
                e.printStackTrace(pw);
                stackTrace = sw.toString();
            } catch (Exception ex) {
            } finally {
                CommonUtils.closeQuietly(sw);
                CommonUtils.closeQuietly(pw);
            }
        }
    }

    /**
     * 获取请求参数
     * @return 请求参数Map
     */
    @Override
    protected ArrayMap<String, String> getParams() {
        // Example: with status 500, cost 1200 and no error, the map holds type=1, requestUrl,
        // deviceId, statusCode=500 and consumTime=1200, and no message.
        ArrayMap<String, String> params = new ArrayMap<String, String>();
        //type=1
        params.put("type", "1");
        //requestUrl
        params.put("requestUrl", requestUrl);
        //deviceId=
        params.put("deviceId", DeviceUtils.getMac(context));
        //statusCode
        if (statusCode > 0) {
            params.put("statusCode", String.valueOf(statusCode));
        }
        //consumTime
        if (costTime > 0) {
            params.put("consumTime", String.valueOf(costTime));
        }
        //message
        if (stackTrace != null && stackTrace.length() > 0) {
            params.put("message", stackTrace);
        }
        return params;
    }

    /**
     * 获取请求头
     * @return 请求头Map
     */
    @Override
    protected ArrayMap<String, String> getHeaders() {
        // Headers identify the sending app by channel, package, version name and version code; the
        // token header is added only when a non-empty token exists.
        ArrayMap<String, String> header = new ArrayMap<String, String>();
        //softwareChannel
        header.put("softwareChannel", AppInfo.getChannel(context));
        //pkgName=
        header.put("pkgName", context.getPackageName());
        //version=
        header.put("version", AppInfo.getVersionNameCompact(context));
        //versionCode=
        header.put("versionCode", String.valueOf(AppInfo.getCompactVersionCode(context)));
        //token=
        String token = TokenUtils.getBeeToken(context);
        if (!CommonUtils.isEmpty(token)) {
            header.put("token", token);
        }
        return header;
    }

    /**
     * 获取请求体
     * @return 请求体字节数组
     */
    @Override
    protected byte[] getBody() {
        // The body comes from the base class unchanged.
        return super.getBody();
    }

}
