/*
 * Holds one CrackJarInfo under "jar" and a list of CrackZipInfo under "crackZips", both filled by
 * Gson. Each is null when its key is absent.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("WeakerAccess")
public class CrackConfig extends BaseResponse {

    @SerializedName("jar")
    private CrackJarInfo jar;

    @SerializedName("crackZips")
    private List<CrackZipInfo> crackZips;

    public CrackJarInfo getJar() {
        return jar;
    }

    public List<CrackZipInfo> getCrackZips() {
        return crackZips;
    }
}
