/*
 * Carries one channel through the app: the identity and listing fields come from the channel JSON
 * via Gson, and the remaining fields record how it is being played. The Parcel constructor and
 * writeToParcel move exactly the nine listing fields in the same order, so a field added to one
 * must be added to the other at the same place. Several accessor pairs are aliases over one field
 * (getId/getChannelId, getName/getChannelName, isFavorite/isCollected), so setting through either
 * name changes both.
 */
package com.quavarix.live.mobile.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One live channel of the channel list. The JSON fields are parcelled (the channel cache and the
 * fragment bundles); the play state (sources, source index, retries, collected flag, programmes)
 * is set at run time and is not.
 */
public class Channel implements Parcelable {

    @SerializedName("channelId")
    private String channelId;

    @SerializedName("name")
    private String channelName;

    @SerializedName("icon")
    private String channelLogo;

    /**
     * Comma separated ids of the categories the channel belongs to.
     */
    @SerializedName("cateIds")
    private String cateIds;

    @SerializedName("provinceId")
    private String provinceId;

    /**
     * Primitive, so a channel whose JSON lacks sortOrder or heat keeps 0.
     */
    @SerializedName("sortOrder")
    private int sortOrder;

    @SerializedName("heat")
    private int heat;

    /**
     * False when the JSON has no offline key.
     */
    @SerializedName("offline")
    private boolean offline;

    /**
     * Parcelled, but only settable through setCreateTime; the class has no getter for it.
     */
    private long createTime;

    private List<LiveSource> sources;

    /**
     * Only written here, by setPlaySource; the class offers no getter for it.
     */
    private LiveSource playSource;

    /**
     * Index of the source being played in sources.
     */
    private int playSourceIndex;

    /**
     * Set by setRetryCount and cleared to 0 by resetRetryCount; nothing else in the class changes
     * it.
     */
    private int retryCount;

    private boolean collected;

    private List<LiveProgram> programs;

    /**
     * A separate flag from programs, so the caller decides when the schedule counts as loaded;
     * setPrograms does not change it.
     */
    private boolean programsLoaded;

    public Channel() {
    }

    /**
     * Sets only the four identity fields; provinceId stays null, sortOrder and heat 0, offline
     * false.
     */
    public Channel(String channelId, String channelName, String channelLogo, String cateIds) {
        this.channelId = channelId;
        this.channelName = channelName;
        this.channelLogo = channelLogo;
        this.cateIds = cateIds;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Offline travels as an int,
     * and any non-zero value reads as true. A restored copy starts with no sources, index 0, no
     * retries, no programmes and not collected.
     */
    protected Channel(Parcel in) {
        this.channelId = in.readString();
        this.channelName = in.readString();
        this.channelLogo = in.readString();
        this.cateIds = in.readString();
        this.provinceId = in.readString();
        this.sortOrder = in.readInt();
        this.heat = in.readInt();
        this.offline = in.readInt() != 0;
        this.createTime = in.readLong();
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * The same value as getChannelId.
     */
    public String getId() {
        return channelId;
    }

    public void setId(String id) {
        this.channelId = id;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    /**
     * The same value as getChannelName.
     */
    public String getName() {
        return channelName;
    }

    public void setName(String name) {
        this.channelName = name;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getCateIds() {
        return cateIds;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public int getHeat() {
        return heat;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public List<LiveSource> getSources() {
        return sources;
    }

    public void setSources(List<LiveSource> sources) {
        this.sources = sources;
    }

    public void setPlaySource(LiveSource playSource) {
        this.playSource = playSource;
    }

    /**
     * Not checked against the size of sources; callers keep it in range.
     */
    public int getPlaySourceIndex() {
        return playSourceIndex;
    }

    public void setPlaySourceIndex(int playSourceIndex) {
        this.playSourceIndex = playSourceIndex;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    /**
     * Same effect as setRetryCount(0).
     */
    public void resetRetryCount() {
        this.retryCount = 0;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    /**
     * The same flag as isCollected.
     */
    public boolean isFavorite() {
        return collected;
    }

    public void setFavorite(boolean favorite) {
        this.collected = favorite;
    }

    public List<LiveProgram> getPrograms() {
        return programs;
    }

    public void setPrograms(List<LiveProgram> programs) {
        this.programs = programs;
    }

    public boolean isProgramsLoaded() {
        return programsLoaded;
    }

    public void setProgramsLoaded(boolean programsLoaded) {
        this.programsLoaded = programsLoaded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelId);
        dest.writeString(this.channelName);
        dest.writeString(this.channelLogo);
        dest.writeString(this.cateIds);
        dest.writeString(this.provinceId);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.heat);
        // Stored as 1 for true and 0 for false, which the Parcel constructor maps back with != 0.
        dest.writeInt(this.offline ? 1 : 0);
        dest.writeLong(this.createTime);
    }

    /**
     * Rebuilds channels from a parcel through the protected constructor; newArray only allocates
     * an empty array of the given size.
     */
    public static final Parcelable.Creator<Channel> CREATOR = new Parcelable.Creator<Channel>() {
        @Override
        public Channel createFromParcel(Parcel source) {
            return new Channel(source);
        }

        @Override
        public Channel[] newArray(int size) {
            return new Channel[size];
        }
    };
}
