/*
 * Pairs a channel id with its list of programmes, filled by Gson from the programList key and able
 * to travel in a Parcel. Writing puts the id first and then the programme list, each programme
 * through its own writeToParcel.
 */
package com.quavarix.live.mobile.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The programme schedule of one channel, an entry of LiveProgramResultData's channel list.
 */
public class ChannelProgram implements Parcelable {

    @SerializedName("channelId")
    private String channelId;

    @SerializedName("programList")
    private List<LiveProgram> programs;

    public ChannelProgram() {
    }

    /**
     * Must read the id and then the list, matching writeToParcel. A list written as null is
     * restored as null, and an empty one as an empty ArrayList.
     */
    protected ChannelProgram(Parcel in) {
        this.channelId = in.readString();
        this.programs = in.createTypedArrayList(LiveProgram.CREATOR);
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public List<LiveProgram> getPrograms() {
        return programs;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setPrograms(List<LiveProgram> programs) {
        this.programs = programs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelId);
        dest.writeTypedList(this.programs);
    }

    public static final Parcelable.Creator<ChannelProgram> CREATOR = new Parcelable.Creator<ChannelProgram>() {
        @Override
        public ChannelProgram createFromParcel(Parcel source) {
            return new ChannelProgram(source);
        }

        @Override
        public ChannelProgram[] newArray(int size) {
            return new ChannelProgram[size];
        }
    };
}
