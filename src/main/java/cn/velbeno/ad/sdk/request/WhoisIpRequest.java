/*
 * Plain GET to a fixed public IP lookup URL, inheriting BaseAdRequest's empty params, null headers
 * and logging. Nothing in this class parses the reply.
 */
package cn.velbeno.ad.sdk.request;

import android.content.Context;

import com.velbeno.clientcommon.http.BaseResult;

public class WhoisIpRequest extends BaseAdRequest {
    public WhoisIpRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String buildUrl() {
        return "http://whois.pconline.com.cn/ipJson.jsp?json=true&level=3&qq-pf-to=pcqq.c2c";
    }
}
