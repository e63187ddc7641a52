/*
 * Carries one string read from the "data" key.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

public class CheckOldUserData extends BaseResponse {

    @SerializedName("data")
    private String data;

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        // Reads msg and status directly, so BaseResponse must keep those fields visible to
        // subclasses.
        return "CheckOldUserData{"
                + "data='" + data + '\''
                + ", msg='" + msg + '\''
                + ", status=" + status
                + '}';
    }
}
