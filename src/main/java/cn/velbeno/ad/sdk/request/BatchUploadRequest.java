/*
 * Posts a list of play reports to the batch-upload endpoint as a form-style body whose single
 * dataList field holds the Gson JSON array of the list.
 */
package cn.velbeno.ad.sdk.request;

import android.content.Context;

import cn.velbeno.ad.sdk.bean.AdReportParams;
import com.google.gson.Gson;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpRequest;
import com.velbeno.clientcommon.util.CommonUtils;

import java.nio.charset.Charset;
import java.util.List;

public class BatchUploadRequest extends BaseAdRequest {

    private List<AdReportParams> materialList;

    public BatchUploadRequest(final Context context, BaseResult result, List<AdReportParams> materialList) {
        super(context, result);
        this.materialList = materialList;
    }

    @Override
    protected HttpRequest.HttpMethod getMethod() {
        return HttpRequest.HttpMethod.POST;
    }

    @Override
    protected String buildUrl() {
        return CommonUtils.buildUrl("api-server.example", "/schedule/api/uploadBaiduDataBatch");
    }

    @Override
    protected byte[] getBody() {
        // The body is the text dataList= followed by the JSON array, encoded as UTF-8; for two
        // reports it reads dataList=[{...},{...}].
        String material = new Gson().toJson(materialList);
        return ("dataList=" + material).getBytes(Charset.forName("UTF-8"));
    }
}
