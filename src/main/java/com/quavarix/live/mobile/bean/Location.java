/*
 * Holds the province list read from JSON by Gson and, in Province, the channels grouped under each
 * province. Only Province is Parcelable: it writes id, name and its channel list, and the channels
 * travel through Channel's parcelling, so their play state is not kept. Category.setChannels
 * recognises a list of provinces by checking whether its first element is a Province.
 */
package com.quavarix.live.mobile.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The provinces of the bundled provinces.json, which the regional category groups its channels by.
 */
public class Location {

    @SerializedName("provinces")
    private List<Province> provinces;

    public List<Province> getProvinces() {
        return provinces;
    }

    /**
     * A province (its id is the area code that Channel.getProvinceId names) and its channels.
     */
    public static class Province implements Parcelable {

        @SerializedName("id")
        private String id;

        @SerializedName("name")
        private String name;

        /**
         * ArrayList rather than List because both the parcel constructor and setChannels build an
         * ArrayList and getChannels returns that type.
         */
        private ArrayList<Channel> channels;

        public Province() {
        }

        protected Province(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            this.channels = in.createTypedArrayList(Channel.CREATOR);
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public ArrayList<Channel> getChannels() {
            return channels;
        }

        /**
         * Copies into a new ArrayList, so later changes to the caller's list are not seen here; a
         * null argument throws NullPointerException.
         */
        public void setChannels(List<Channel> channels) {
            this.channels = new ArrayList<>(channels);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeTypedList(this.channels);
        }

        public static final Parcelable.Creator<Province> CREATOR = new Parcelable.Creator<Province>() {
            @Override
            public Province createFromParcel(Parcel source) {
                return new Province(source);
            }

            @Override
            public Province[] newArray(int size) {
                return new Province[size];
            }
        };
    }
}
