/*
 * Response envelope that reports subscription state under "subscribe" and keeps it as the raw
 * string, without parsing.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

public class WeixinOfficialAccountStatus extends BaseResponse {

    @SerializedName("subscribe")
    private String subscribe;

    public String getSubscribe() {
        return subscribe;
    }

    /**
     * Also prints the inherited msg and status fields.
     */
    @Override
    public String toString() {
        return "WeixinOfficalAccountStatusData{" +
                "subscribe='" + subscribe + '\'' +
                ", msg='" + msg + '\'' +
                ", status=" + status +
                '}';
    }
}
