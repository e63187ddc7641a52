/*
 * Asks the ad server for IP information with a GET, signed by a checksum derived from the device
 * MAC and the current time.
 */
package cn.velbeno.ad.sdk.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.velbeno.clientcommon.device.DeviceUtils;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.util.CommonUtils;
import com.velbeno.clientcommon.util.Md5Hash;

public class IpInfoRequest extends BaseAdRequest {
    public IpInfoRequest(Context context, BaseResult result) {
        super(context, result);
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.GET;
    }

    @Override
    protected String buildUrl() {
        return CommonUtils.buildUrl("ad.example", "/schedule/api/getIpInfo");
    }

    @SuppressLint("DefaultLocale")
    @Override
    protected ArrayMap<String, String> getParams() {
        String mac = DeviceUtils.getMac(context);
        // Read once so that the same timestamp goes into both the token and the t param. snNo
        // likewise repeats the trailing 1 of the token.
        String timestamp = String.valueOf(System.currentTimeMillis());
        String token = mac + "&" + timestamp + "&1";
        String hash = Md5Hash.md5String(token);
        // checksum is the lower-cased second half of the hash
        String checkSum = hash.substring(hash.length() / 2).toLowerCase();

        ArrayMap<String, String> params = super.getParams();
        params.put("deviceId", mac);
        params.put("t", timestamp);
        params.put("snNo", "1");
        params.put("checksum", checkSum);
        return params;
    }
}
