/*
 * Response envelope for a program schedule. Gson fills status, a timestamp and a list of
 * per-channel ChannelProgram entries, and the object can be passed as a Parcelable.
 */
package com.quavarix.live.mobile.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LiveProgramResultData extends BaseResponse implements Parcelable {

    public LiveProgramResultData() {
    }

    @SerializedName("timestamp")
    private long timestamp;

    @SerializedName("channelList")
    private List<ChannelProgram> channelList;

    public List<ChannelProgram> getChannelList() {
        return channelList;
    }

    /**
     * Behaves like the BaseResponse method it overrides, writing the inherited status field;
     * getStatus below likewise returns it unchanged.
     */
    @Override
    public void setStatus(int status) {
        this.status = status;
    }

    public void setChannelList(List<ChannelProgram> channelList) {
        this.channelList = channelList;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("status: ").append(status);
        sb.append(", timeStamp: ").append(timestamp);
        sb.append(", channelList: ").append(channelList);

        return sb.toString();
    }

    /**
     * Only status, timestamp and the channel list go into the parcel, so msg is null after
     * unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(status);
        dest.writeLong(timestamp);
        // writeTypedList needs ChannelProgram to be Parcelable; the constructor below rebuilds the
        // list with ChannelProgram.CREATOR.
        dest.writeTypedList(channelList);
    }

    /**
     * Must read status, timestamp and list in the same order that writeToParcel wrote them.
     */
    protected LiveProgramResultData(Parcel in) {
        this.status = in.readInt();
        this.timestamp = in.readLong();
        this.channelList = in.createTypedArrayList(ChannelProgram.CREATOR);
    }

    public static final Parcelable.Creator<LiveProgramResultData> CREATOR = new Parcelable.Creator<LiveProgramResultData>() {
        @Override
        public LiveProgramResultData createFromParcel(Parcel source) {
            return new LiveProgramResultData(source);
        }

        @Override
        public LiveProgramResultData[] newArray(int size) {
            return new LiveProgramResultData[size];
        }
    };
}
