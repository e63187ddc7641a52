/*
 * Holds one proCode string read by Gson; it is null when the key is absent.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

public class ProCodeInfo {

    @SerializedName("proCode")
    private String proCode;

    public String getProCode() {
        return proCode;
    }

}
