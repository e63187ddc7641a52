/*
 * Uploads a batch of AdItem play records in a single POST.
 */
package cn.velbeno.ad.sdk.request;

import android.content.Context;

import cn.velbeno.ad.sdk.bean.AdItem;

import com.google.gson.Gson;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.util.CommonUtils;

import java.nio.charset.Charset;
import java.util.List;

public class ReportPlayedListRequest extends BaseAdRequest {
    private List<AdItem> records;

    public ReportPlayedListRequest(Context context, BaseResult result, List<AdItem> records) {
        super(context, result);
        this.records = records;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String buildUrl() {
        return CommonUtils.buildUrl("upload.example", "/schedule/api/uploadDataBatch");
    }

    @Override
    protected byte[] getBody() {
        // The body is the literal text dataList= followed by the Gson JSON array of records,
        // encoded as UTF-8. Gson's defaults leave out the null fields of each AdItem.
        return ("dataList=" + new Gson().toJson(records)).getBytes(Charset.forName("UTF-8"));
    }
}
