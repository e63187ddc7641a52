/*
 * Gson-mapped broadcast notice with a title, content, timing and an IntentParams payload. Its
 * natural ordering compares beginTime only, so sorting a list with it puts the latest start first.
 */
package com.quavarix.live.mobile.bean;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

public class BroadcastInfo implements Comparable {

    @SerializedName("id")
    private int id;

    @SerializedName("bcTitle")
    private String title;

    @SerializedName("bcContent")
    private String content;

    @SerializedName("duration")
    private int duration;

    @SerializedName("beginTime")
    private long beginTime;

    @SerializedName("endTime")
    private long endTime;

    @SerializedName("intent")
    private IntentParams intent;

    public int getId() {
        return id;
    }

    // later begin times sort first
    public int compareBeginTime(@NonNull BroadcastInfo o) {
        // Example: this.beginTime 200 against o.beginTime 100 gives -1, equal values give 0, and
        // 100 against 200 gives 1.
        return beginTime > o.beginTime ? -1 : (beginTime == o.beginTime ? 0 : 1);
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Casts the argument, so comparing with anything other than a BroadcastInfo throws
     * ClassCastException; entries with the same beginTime compare as equal whatever their ids.
     */
    @Override
    public int compareTo(@NonNull Object another) {
        return compareBeginTime((BroadcastInfo) another);
    }

    public IntentParams getIntent() {
        return intent;
    }

    public int getDuration() {
        return duration;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }
}
