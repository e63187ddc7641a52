/*
 * One program entry in a schedule. Gson reads the name and the start and end times as strings, and
 * callers store millisecond values through the setters. It travels between components as a
 * Parcelable.
 */
package com.quavarix.live.mobile.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LiveProgram implements Parcelable {

    public static final Parcelable.Creator<LiveProgram> CREATOR = new Parcelable.Creator<LiveProgram>() {

        @Override
        public LiveProgram createFromParcel(Parcel source) {
            return new LiveProgram(source);
        }

        @Override
        public LiveProgram[] newArray(int size) {
            return new LiveProgram[size];
        }
    };

    @SerializedName("name")
    private String programName;

    @SerializedName("startTime")
    private String startTime;
    @SerializedName("endTime")
    private String endTime;

    /**
     * Gson fills it only from a "startMillis" key, and it is not written to the parcel, so after
     * unparcelling it is 0 until setStartTimeMillis runs; endMillis behaves the same way with its
     * own setter.
     */
    private long startMillis;

    private long endMillis;

    @Expose
    private int order;

    @Expose
    private String coverUrl;

    @Expose
    private String summary;

    public long getStartMillis() {
        return startMillis;
    }

    public void setStartTimeMillis(long startMillis) {
        this.startMillis = startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }

    public void setEndTimeMillis(long endMillis) {
        this.endMillis = endMillis;
    }

    public String getName() {
        return programName;
    }

    public String getStartTime() {
        return startTime;
    }

    public LiveProgram() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other shifts every later value.
     */
    protected LiveProgram(Parcel in) {
        this.programName = in.readString();
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.order = in.readInt();
        this.coverUrl = in.readString();
        this.summary = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.programName);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
        dest.writeInt(this.order);
        dest.writeString(this.coverUrl);
        dest.writeString(this.summary);
    }

    public String getEndTime() {
        return endTime;
    }
}
