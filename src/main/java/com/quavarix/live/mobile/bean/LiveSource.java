/*
 * Stream source record for a channel: Gson fills the id, URL, type codes, definition and interval,
 * while callers set name and number. getPlayableUrl returns the URL ready for use, Base64-decoding
 * it when it lacks a known prefix. The parcel carries only the six JSON-mapped fields.
 */
package com.quavarix.live.mobile.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.google.gson.annotations.SerializedName;

public class LiveSource extends BaseSource implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("url")
    private String url;
    @SerializedName("urlType")
    private int urlType;
    @SerializedName("playType")
    private int playType;
    @SerializedName("definition")
    private int definition;
    @SerializedName("interval")
    private int interval;

    /**
     * Set through setName and shown in toString; it is not parcelled, so it is null after
     * unparcelling, and number is likewise 0.
     */
    private String name;

    private int number;

    public LiveSource() {

    }

    protected LiveSource(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.urlType = in.readInt();
        this.playType = in.readInt();
        this.definition = in.readInt();
        this.interval = in.readInt();
    }

    public String getId() {
        return id;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Requires a non-null url, because a null one throws NullPointerException, which is not caught
     * here. The prefix check is case-sensitive: "https..." passes through unchanged, but an
     * upper-case "HTTP..." goes to the decoder.
     */
    public String getPlayableUrl() {
        try {
            // urls without a known scheme prefix are stored Base64-encoded
            if (!url.startsWith("kds") && !url.startsWith("http") && !url.startsWith("p2p")) {

                // getBytes and new String both use the platform default charset. Base64.decode
                // throws IllegalArgumentException on malformed input, which the catch turns into
                // an empty string.
                return new String(Base64.decode(url.getBytes(), Base64.DEFAULT));
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return "";
        }

        return url;
    }

    public int getUrlType() {
        return urlType;
    }

    public int getPlayType() {
        return playType;
    }

    public int getDefinition() {
        return definition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getInterval() {
        return interval;
    }

    @Override
    public String toString() {

        // Prints the stored url as is, not the decoded form from getPlayableUrl.
        final StringBuffer sb = new StringBuffer("LiveSource{");
        sb.append("id='").append(id).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append(", urlType=").append(urlType);
        sb.append(", playType=").append(playType);
        sb.append(", definition=").append(definition);
        sb.append(", interval=").append(interval);
        sb.append(", name='").append(name).append('\'');
        sb.append(", number=").append(number);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: id, url, then the four int codes.
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeInt(this.urlType);
        dest.writeInt(this.playType);
        dest.writeInt(this.definition);
        dest.writeInt(this.interval);
    }

    public static final Parcelable.Creator<LiveSource> CREATOR = new Parcelable.Creator<LiveSource>() {
        @Override
        public LiveSource createFromParcel(Parcel source) {
            return new LiveSource(source);
        }

        @Override
        public LiveSource[] newArray(int size) {
            return new LiveSource[size];
        }
    };
}
