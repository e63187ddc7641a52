/*
 * Response envelope whose "data" key holds one IpLocation, which is null when the key is absent.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

public class IpLocationResult extends BaseResponse {

    @SerializedName("data")
    private IpLocation data;

    public IpLocation getData() {
        return data;
    }
}
