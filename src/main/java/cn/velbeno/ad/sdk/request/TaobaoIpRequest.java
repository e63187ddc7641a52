/*
 * Plain GET to a fixed public IP lookup URL, with only BaseAdRequest's empty params map.
 * BaiduAdRequest runs it before building its body.
 */
package cn.velbeno.ad.sdk.request;

import android.content.Context;

import com.velbeno.clientcommon.http.BaseResult;

public class TaobaoIpRequest extends BaseAdRequest {
    public TaobaoIpRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String buildUrl() {
        return "http://ip.taobao.com/service/getIpInfo2.php?ip=myip&qq-pf-to=pcqq.c2c";
    }
}
