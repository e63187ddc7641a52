/*
 * Response envelope carrying one token string under the "token" key.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class TokenInfo extends BaseResponse {

    @SerializedName("token")
    private String token;

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Builds a new Gson on each call, and the output includes the inherited status and msg.
        return new Gson().toJson(this);
    }
}
