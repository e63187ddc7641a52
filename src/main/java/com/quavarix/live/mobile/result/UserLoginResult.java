/*
 * Holds the UserInfo from a login response and, as a side step, reports the device's city to the
 * server. handleResult runs an IP lookup, takes the city id from it and reads a device id. Only
 * when both are non-empty does it send an UploadAreaRequest. The login outcome is then left to
 * BaseJsonResult's handleResult.
 */
package com.quavarix.live.mobile.result;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.quavarix.live.mobile.base.BaseJsonResult;
import com.quavarix.live.mobile.bean.IpLocation;
import com.quavarix.live.mobile.bean.UserInfo;
import cn.velbeno.ad.sdk.request.IpInfoRequest;
import com.quavarix.live.mobile.request.SimpleJsonResult;
import com.quavarix.live.mobile.request.UploadAreaRequest;

public class UserLoginResult extends BaseJsonResult<UserInfo> {

    private UserInfo userLogin;

    public UserLoginResult(Context context) {
        super(context);
    }

    public UserInfo getUserLogin() {
        return userLogin;
    }

    /**
     * Returns an empty string when there is no TelephonyManager or READ_PHONE_STATE is not
     * granted. With the permission, the telephony device id is preferred, and ANDROID_ID is used
     * only when that id is null.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = "";
        if (tm != null) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (tm.getDeviceId() != null) {
                    deviceId = tm.getDeviceId();
                } else {
                    String ANDROID_ID = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                    deviceId = ANDROID_ID;
                }
            }
            Log.d("deviceId--->", deviceId);
        }
        return deviceId;
    }

    @Override
    protected boolean handleResult() {
        SkyworthResult result2=new SkyworthResult(context);
        if (new IpInfoRequest(context, result2).execute()) {
            // Each early return reports success without calling super.handleResult, so a missing
            // city id, permission or device id never fails the login. Only the fall-through path
            // lets the base class decide.
            if(result2.getData()==null) return true;
            IpLocation ipLocation = result2.getData().getData();
            if(ipLocation==null) return true;
            String ipAddress = ipLocation.getCityId();
            if(TextUtils.isEmpty(ipAddress)) return  true;
            if (ActivityCompat.checkSelfPermission(context,
                    Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED) {
                return true;
            }
            String deviceId=getDeviceId(context);
            if(TextUtils.isEmpty(deviceId)) return true;
            // The upload's own result is not checked.
            new UploadAreaRequest(context, new SimpleJsonResult(context), deviceId, ipAddress).execute();
        }

        return super.handleResult();
    }

    @Override
    protected boolean parseData(UserInfo data) throws Exception {
        this.userLogin = data;
        return true;
    }
}
