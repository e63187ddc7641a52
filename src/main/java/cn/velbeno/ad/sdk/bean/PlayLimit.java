/*
 * One play limit for a schedule: a start and an end as long values, and a count. Gson leaves all
 * three at 0 when their keys are absent.
 */
package cn.velbeno.ad.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class PlayLimit {
    @SerializedName("limitStartDate") private long limitStartDate;
    @SerializedName("limitEndDate") private long limitEndDate;
    @SerializedName("limitCount") private int limitCount;

    public long getLimitStartDate() {
        return limitStartDate;
    }

    public long getLimitEndDate() {
        return limitEndDate;
    }

    public int getLimitCount() {
        return limitCount;
    }
}
