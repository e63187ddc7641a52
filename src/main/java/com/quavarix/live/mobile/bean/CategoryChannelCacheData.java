/*
 * Bundles the category list and channel list so both can be written to and read from one Parcel as
 * a unit. Each list is written through its element type's writeToParcel and read back through that
 * type's CREATOR. A restored category therefore keeps only the fields Category parcels, and
 * carries no channels, provinces or row id.
 */
package com.quavarix.live.mobile.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The categories and channels of the last channel list, parcelled into the cache file
 * channel_data.json.
 */
public class CategoryChannelCacheData implements Parcelable {

    /**
     * Stored as passed, not copied; the getters hand out this same list.
     */
    private List<Category> categoryList;

    private List<Channel> channelList;

    public CategoryChannelCacheData(List<Category> categoryList, List<Channel> channelList) {
        this.categoryList = categoryList;
        this.channelList = channelList;
    }

    /**
     * Reads in the order writeToParcel writes, categories first; swapping either side misreads the
     * stream. A list written as null comes back null.
     */
    protected CategoryChannelCacheData(Parcel in) {
        this.categoryList = in.createTypedArrayList(Category.CREATOR);
        this.channelList = in.createTypedArrayList(Channel.CREATOR);
    }

    public List<Category> getCategoryList() {
        return categoryList;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    /**
     * The same list as getCategoryList.
     */
    public List<Category> getCategories() {
        return categoryList;
    }

    /**
     * The same list as getChannelList.
     */
    public List<Channel> getChannels() {
        return channelList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.categoryList);
        dest.writeTypedList(this.channelList);
    }

    public static final Parcelable.Creator<CategoryChannelCacheData> CREATOR = new Parcelable.Creator<CategoryChannelCacheData>() {
        @Override
        public CategoryChannelCacheData createFromParcel(Parcel source) {
            return new CategoryChannelCacheData(source);
        }

        @Override
        public CategoryChannelCacheData[] newArray(int size) {
            return new CategoryChannelCacheData[size];
        }
    };
}
