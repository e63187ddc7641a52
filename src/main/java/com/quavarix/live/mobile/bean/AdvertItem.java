/*
 * Gson-mapped advert entry holding a type code, a duration and a picture URL; it is read-only
 * after parsing because only getters exist.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

public class AdvertItem {

    @SerializedName("type")
    private int type;

    @SerializedName("duration")
    private int duration;

    @SerializedName("picUrl")
    private String picUrl;

    public int getType() {
        return type;
    }

    public int getDuration() {
        return duration;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
