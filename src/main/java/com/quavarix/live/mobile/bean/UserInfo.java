/*
 * Response envelope describing a user: uid, user name, avatar URL and a token, each mapped from
 * the JSON key of the same name.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class UserInfo extends BaseResponse {

    @SerializedName("uid")
    private String uid;

    @SerializedName("userName")
    private String userName;

    @SerializedName("avatar")
    private String avatar;

    @SerializedName("token")
    private String token;

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        // Serialises through a fresh Gson on each call, so the output also includes the inherited
        // status and msg, while Gson leaves out null fields by default.
        return new Gson().toJson(this);
    }
}
