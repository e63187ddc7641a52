/*
 * Parses the ad-space config JSON. On status 0 it writes each space's ads-per-turn and the
 * comma-joined virtual-ad space codes into preferences.
 */
package cn.velbeno.ad.sdk.result;

import android.content.Context;

import cn.velbeno.ad.sdk.bean.AdSpaceResponse;

import com.google.gson.Gson;
import com.velbeno.clientcommon.http.BaseResult;
import com.velbeno.clientcommon.prefs.PrefsManager;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Stores the ad-space config (read by AdUtil): the ads per turn of each space, and the spaces
 * the virtual-ad switch hands to the Baidu materials.
 */
public class GetAdConfigResult extends BaseResult {

    public GetAdConfigResult(Context context) {
        super(context);
    }

    @Override
    protected boolean parseStream(InputStream stream) throws Exception {
        AdSpaceResponse response = new Gson().fromJson(new InputStreamReader(stream, "UTF-8"), AdSpaceResponse.class);
        // A missing body or nonzero status returns false before anything is written, so the
        // previously stored config stays in force.
        if (response == null || response.getStatus() != 0) {
            return false;
        }
        PrefsManager prefs = PrefsManager.getInstance(context);
        if (response.getSpaceList() != null) {
            for (AdSpaceResponse.SpaceConfig space : response.getSpaceList()) {
                // One int preference per space code; a space absent from this answer keeps
                // whatever turn was stored before.
                prefs.put(0, "com.velbeno.ad.sdk.pref_space_turn_" + space.getSpaceCode(), space.getTurn());
            }
        }
        StringBuilder codes = new StringBuilder();
        if (response.getVirSwitch() != null && response.getVirSwitch().getSpaceCodeList() != null) {
            for (String code : response.getVirSwitch().getSpaceCodeList()) {
                codes.append(code).append(",");
            }
        }
        // Written on every good answer, so a missing switch clears every virtual-ad space; codes
        // appBoot and appScreenSaver are stored as "appBoot,appScreenSaver,".
        prefs.put(2, "com.velbeno.ad.sdk.pref_vir_spaces", codes.toString());
        return true;
    }
}
