package com.quavarix.live.mobile.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.quavarix.live.mobile.bean.Location.Province;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel category of the channel list (JSON "tvclassList"), also the model of the
 * category_info table (CategoryAdapter2). Its channels are filled in by CategoryLoadTask from the
 * channels' cateIds; the regional category gets its provinces the same way.
 */
public class Category implements Parcelable {

    /**
     * Row id of category_info; not part of the JSON.
     */
    private int rowId;

    @SerializedName("id")
    private String id;

    @SerializedName("name")
    private String name;

    /**
     * "1": a vod page, "2": not shown as a page.
     */
    @SerializedName("type")
    private String type;

    /**
     * This is an Integer, not an int, so a missing sortOrder stays null. writeValue and readValue
     * carry that null through the parcel.
     */
    @SerializedName("sortOrder")
    private Integer sortOrder;

    @SerializedName("adImgUrl")
    private String adImgUrl;

    @SerializedName("liveType")
    private String liveType;

    /**
     * Neither channels nor provinces comes from the JSON or goes into the parcel.
     */
    private List<Channel> channels;

    private ArrayList<Province> provinces;

    public Category() {
    }

    /**
     * Reads in writeToParcel's order. rowId, channels and provinces are not parcelled, so they
     * come back as 0 and null.
     */
    protected Category(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.type = in.readString();
        this.sortOrder = (Integer) in.readValue(Integer.class.getClassLoader());
        this.adImgUrl = in.readString();
        this.liveType = in.readString();
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The category id, as the category_id column stores it.
     */
    public String getCategoryId() {
        // This is the same field as getId, so setCategoryId and setId both overwrite it.
        return id;
    }

    public void setCategoryId(String categoryId) {
        this.id = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public String getAdImgUrl() {
        return adImgUrl;
    }

    /**
     * The same value as getAdImgUrl, as the adUrl column stores it.
     */
    public String getAdUrl() {
        return adImgUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adImgUrl = adUrl;
    }

    public String getLiveType() {
        return liveType;
    }

    public void setLiveType(String liveType) {
        this.liveType = liveType;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    /**
     * Takes the category's channels, or, for the regional category, its provinces (each with its
     * channels); the channels are kept then.
     */
    @SuppressWarnings("unchecked")
    public void setChannels(List channels) {
        // Only the first element decides. A null or empty list is stored as channels, and a
        // province list leaves channels as they were.
        if (channels != null && !channels.isEmpty() && channels.get(0) instanceof Province) {
            // The list is copied, so later changes to the caller's list do not reach provinces.
            this.provinces = new ArrayList<Province>(channels);
            return;
        }
        this.channels = channels;
    }

    /**
     * Null unless this is the regional category.
     */
    public ArrayList<Province> getProvinces() {
        return provinces;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Change this order only together with the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.type);
        dest.writeValue(this.sortOrder);
        dest.writeString(this.adImgUrl);
        dest.writeString(this.liveType);
    }

    public static final Parcelable.Creator<Category> CREATOR = new Parcelable.Creator<Category>() {
        @Override
        public Category createFromParcel(Parcel source) {
            return new Category(source);
        }

        @Override
        public Category[] newArray(int size) {
            return new Category[size];
        }
    };
}
