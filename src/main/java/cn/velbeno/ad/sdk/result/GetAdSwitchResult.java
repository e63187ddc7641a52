/*
 * Parses the switch-list JSON and, on status 0, stores every switch's type code as one
 * comma-joined preference string.
 */
package cn.velbeno.ad.sdk.result;

import android.content.Context;

import cn.velbeno.ad.sdk.bean.AdSwitchResponse;

import com.google.gson.Gson;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.prefs.PrefsManager;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Stores the type codes of the switches the server turns on (read by AdUtil).
 */
public class GetAdSwitchResult extends BaseResult {

    public GetAdSwitchResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseStream(InputStream stream) throws Exception {
        AdSwitchResponse response = new Gson().fromJson(new InputStreamReader(stream, "UTF-8"), AdSwitchResponse.class);
        // A failed parse or nonzero status leaves the stored switches unchanged.
        if (response == null || response.getStatus() != 0) {
            return false;
        }
        StringBuilder codes = new StringBuilder();
        if (response.getSwitches() != null) {
            for (AdSwitchResponse.SwitchItem item : response.getSwitches()) {
                codes.append(item.getTypeCode()).append(",");
            }
        }
        // An empty list stores "", turning every switch off; codes baidu and kankan are stored as
        // "baidu,kankan,", and String.split drops the trailing empty entry.
        PrefsManager.getInstance(context).put(2, "com.velbeno.ad.sdk.pref_switches", codes.toString());
        return true;
    }
}
