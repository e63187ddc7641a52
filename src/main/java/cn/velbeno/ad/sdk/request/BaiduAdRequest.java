/*
 * Builds a protobuf ad request and posts it to Baidu's ad endpoint. beforeRequest first runs a
 * TaobaoIpRequest and stores the returned IP and ISP in fields. getBody then assembles the message
 * from the session id, a device id, screen pixels, an OS version triple, the placement and network
 * info, choosing between the looked-up IP and the IP in AdSdk.config. The class extends
 * HttpRequest directly, so BaseAdRequest's logging does not apply, and it sends no URL params or
 * standard headers.
 */
package cn.velbeno.ad.sdk.request;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.util.ArrayMap;

import cn.velbeno.ad.sdk.AdSdk;
import cn.velbeno.ad.sdk.bean.AdMessages;
import cn.velbeno.ad.sdk.bean.IpResult;
import cn.velbeno.ad.sdk.result.GetIpByTaobaoResult;

import com.google.protobuf.ByteString;
import com.velbeno.clientcommon.device.DeviceUtils;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.http.HttpConfig;
import com.velbeno.clientcommon.http.HttpRequest;
import com.velbeno.clientcommon.util.CommonUtils;

import java.util.UUID;

public class BaiduAdRequest extends HttpRequest {
    /**
     * Filled by beforeRequest and read by getBody; both fields stay null when the lookup returns
     * nothing.
     */
    private String isp;
    private String ip;
    /**
     * Serves as the placement id and as part of the generated ad id. It must be non-null, because
     * getBody reads its length.
     */
    private String sessionId;

    public BaiduAdRequest(Context context, BaseResult result, String sessionId) {
        super(context, result);
        this.sessionId = sessionId;
    }

    /**
     * Maps a Chinese ISP name to its protobuf Isp number, and any other string, including an empty
     * one, gives ISP_UNKNOWN_VALUE. The argument must be non-null because equals is called on it;
     * getBody calls this only after its null check.
     */
    public static int replaceHost(String isp) {
        if (isp.equals("电信"))
            return AdMessages.NetworkInfo.Isp.ISP_CHINA_TELECOM_VALUE;
        if (isp.equals("联通"))
            return AdMessages.NetworkInfo.Isp.ISP_CHINA_UNICOM_VALUE;
        if (isp.equals("移动"))
            return AdMessages.NetworkInfo.Isp.ISP_CHINA_MOBILE_VALUE;
        return AdMessages.NetworkInfo.Isp.ISP_UNKNOWN_VALUE;
    }

    /**
     * Returns a three-element array derived only from Build.VERSION.SDK_INT, with one branch per
     * API level. For example, SDK_INT 19 or 20 gives {4, 4, 0}, SDK_INT 22 gives {5, 1, 0}, any
     * level of 14 or below gives {4, 0, 0}, and any level of 28 or above gives {9, 0, 0}.
     */
    public static int[] prepareUrl() {
        int[] resolution = {0, 0, 0};
        if (Build.VERSION.SDK_INT <= 14) {
            resolution[0] = 4;
            resolution[1] = 0;
            resolution[2] = 0;
        } else if (Build.VERSION.SDK_INT == 15) {
            resolution[0] = 4;
            resolution[1] = 0;
            resolution[2] = 3;
        } else if (Build.VERSION.SDK_INT == 16) {
            resolution[0] = 4;
            resolution[1] = 1;
            resolution[2] = 0;
        } else if (Build.VERSION.SDK_INT == 17) {
            resolution[0] = 4;
            resolution[1] = 2;
            resolution[2] = 0;
        } else if (Build.VERSION.SDK_INT == 18) {
            resolution[0] = 4;
            resolution[1] = 3;
            resolution[2] = 0;
        } else if (Build.VERSION.SDK_INT == 19 || Build.VERSION.SDK_INT == 20) {
            resolution[0] = 4;
            resolution[1] = 4;
            resolution[2] = 0;
        } else if (Build.VERSION.SDK_INT == 21) {
            resolution[0] = 5;
            resolution[1] = 0;
            resolution[2] = 0;
        } else if (Build.VERSION.SDK_INT == 22) {
            resolution[0] = 5;
            resolution[1] = 1;
            resolution[2] = 0;
        } else if (Build.VERSION.SDK_INT == 23) {
            resolution[0] = 6;
            resolution[1] = 0;
            resolution[2] = 0;
        } else if (Build.VERSION.SDK_INT == 24) {
            resolution[0] = 7;
            resolution[1] = 0;
            resolution[2] = 0;
        } else if (Build.VERSION.SDK_INT == 25) {
            resolution[0] = 7;
            resolution[1] = 1;
            resolution[2] = 0;
        } else if (Build.VERSION.SDK_INT == 26) {
            resolution[0] = 8;
            resolution[1] = 0;
            resolution[2] = 0;
        } else if (Build.VERSION.SDK_INT == 27) {
            resolution[0] = 8;
            resolution[1] = 1;
            resolution[2] = 0;
        } else {
            resolution[0] = 9;
            resolution[1] = 0;
            resolution[2] = 0;
        }
        return resolution;
    }

    @Override
    protected HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String buildUrl() {
        return "https://jpad.baidu.com/api_6";
    }

    @Override
    protected ArrayMap<String, String> getParams() {
        return null;
    }

    @Override
    protected ArrayMap<String, String> getHeaders() {
        return null;
    }

    @Override
    protected void clearCustomHeaders() {
        // Each call replaces any earlier headers with a fresh map, so only these two custom
        // headers are sent, and they mark the body as protobuf.
        customHeaders = new ArrayMap<>();
        customHeaders.put("Content-Type", "x-protobuf");
        customHeaders.put("charset", "UTF-8");
    }

    @Override
    protected void beforeRequest() {
        // The lookup's result object is read right after execute. If it holds no IpResult or no
        // data, ip and isp keep their previous values, which are null on a new instance, and
        // getBody then takes its fallback branch.
        GetIpByTaobaoResult result = new GetIpByTaobaoResult(context);
        TaobaoIpRequest request = new TaobaoIpRequest(context, result);
        request.execute();
        IpResult ipResult = result.getTaobaoInfo();
        if (ipResult != null && ipResult.getData() != null) {
            ip = ipResult.getData().getIp();
            isp = ipResult.getData().getIsp();
        }
    }

    @Override
    protected byte[] getBody() {
        int[] resolution;
        String placementId = sessionId;

        AdMessages.AdResponse.Builder builder = AdMessages.AdResponse.newBuilder();
        // ad id: prefix + placement id + a number padded up to 31 characters in total
        String prefix = "YOUR_ID";
        // With the 7-character prefix and, for example, an 8-character session id, the exponent is
        // 31 - 15 = 16. The suffix is then 10^16 plus the next id from HttpConfig, truncated to a
        // long.
        double prefixBit = Math.pow(10, 31 - (prefix.length() + placementId.length()));
        String adIdString = prefix + sessionId + (long) (prefixBit + HttpConfig.nextId());
        builder.setAdId(ByteString.copyFromUtf8(adIdString));

        // The session id field carries the prefix, not the caller's sessionId.
        builder.setSessionId(ByteString.copyFromUtf8(prefix));

        AdMessages.AppInfo.Builder app = AdMessages.AppInfo.newBuilder();
        app.setAppVersion(ByteString.copyFromUtf8("DemoVision"));
        app.setAppId(ByteString.copyFromUtf8("DemoVision"));
        app.setPlatform(AdMessages.Platform.ANDROID);

        AdMessages.DeviceIdentity.Builder device = AdMessages.DeviceIdentity.newBuilder();
        // The device id falls back in order. First comes the Android ID, tagged MEDIA_ID. If that
        // is null, the DeviceUtils id is used, tagged MAC. If that is also null, a 32-character
        // random UUID without dashes is used, tagged MEDIA_ID, and it differs on every call.
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        device.setIdType(AdMessages.DeviceIdType.MEDIA_ID);
        if (deviceId == null) {
            deviceId = DeviceUtils.getDeviceId(context);
            device.setIdType(AdMessages.DeviceIdType.MAC);
        }
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString().replaceAll("-", "");
            device.setIdType(AdMessages.DeviceIdType.MEDIA_ID);
        }
        device.setId(ByteString.copyFromUtf8(deviceId));
        app.setDeviceIdentity(device);

        AdMessages.ScreenSize.Builder screen = AdMessages.ScreenSize.newBuilder();
        // Width and height are raw pixel counts taken from the app's display metrics.
        screen.setWidth(context.getResources().getDisplayMetrics().widthPixels);
        screen.setHeight(context.getResources().getDisplayMetrics().heightPixels);
        app.setScreenSize(screen);

        // Android version as major, minor, micro
        AdMessages.Dimension.Builder dim = AdMessages.Dimension.newBuilder();
        resolution = prepareUrl();
        dim.setWidth(resolution[0]);
        dim.setHeight(resolution[1]);
        dim.setDensity(resolution[2]);
        app.setDimension(dim);
        builder.setAppInfo(app);

        AdMessages.Dimension.Builder device_dim = AdMessages.Dimension.newBuilder();
        // These three values are the same for every request and do not depend on the device.
        device_dim.setWidth(6);
        device_dim.setHeight(4);
        device_dim.setDensity(0);
        builder.setDimension(device_dim);

        AdMessages.AdPlacement.Builder adplacement = AdMessages.AdPlacement.newBuilder();
        adplacement.setPlacementId(ByteString.copyFromUtf8(placementId));
        builder.setPlacement(adplacement);

        AdMessages.NetworkInfo.Builder network = AdMessages.NetworkInfo.newBuilder();
        // The lookup's IP is used only when the lookup gave both values, and it goes into the
        // operator-name field. Otherwise the IP comes from AdSdk.config and the Isp number is
        // fixed at 3.
        if (ip != null && isp != null) {
            network.setOperatorName(ByteString.copyFromUtf8(ip));
            int isp_string = replaceHost(isp);
            network.setIsp(AdMessages.NetworkInfo.Isp.forNumber(isp_string));
        } else {
            network.setOperatorName(ByteString.copyFromUtf8(AdSdk.config.getIp()));
            network.setIsp(AdMessages.NetworkInfo.Isp.ISP_CHINA_TELECOM);
        }

        // A network type of 0 maps to ETHERNET, and every other value is reported as WIFI.
        if (CommonUtils.getNetworkType(context) == 0) {
            network.setNetworkType(AdMessages.NetworkInfo.NetworkType.ETHERNET);
        } else {
            network.setNetworkType(AdMessages.NetworkInfo.NetworkType.WIFI);
        }
        builder.setNetworkInfo(network);

        // toByteArray gives the protobuf wire encoding, which becomes the POST body.
        AdMessages.AdResponse ad = builder.build();
        return ad.toByteArray();
    }
}
