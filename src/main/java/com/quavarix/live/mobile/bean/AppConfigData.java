/*
 * Holds the app configuration that Gson reads from JSON: an ad picture URL, a toast link, a switch
 * string, a channel string, a list of contact entries and one about-us entry, each mapped by its
 * @SerializedName key. Nothing here sets a field, so every value comes from deserialization. Any
 * key missing from the JSON leaves its field null.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppConfigData extends BaseResponse {

    @SerializedName("adConfig")
    private AdConfig adConfig;

    @SerializedName("toastTips")
    private ToastConfig toastTips;

    /**
     * Kept as a String rather than a boolean, so callers compare the raw text the server sent.
     */
    @SerializedName("p2pSwitch")
    private String p2pSwitch;

    @SerializedName("customChannel2")
    private String customChannel2;

    @SerializedName("contactUs")
    private List<ContactItem> contactUs;

    @SerializedName("assistantAboutus")
    private ContactItem assistantAboutus;

    public AdConfig getAdConfig() {
        return adConfig;
    }

    public ToastConfig getToastTips() {
        return toastTips;
    }

    public String getP2pSwitch() {
        return p2pSwitch;
    }

    public String getCustomChannel2() {
        return customChannel2;
    }

    public List<ContactItem> getContactUs() {
        return contactUs;
    }

    public ContactItem getAssistantAboutus() {
        return assistantAboutus;
    }

    @Override
    public String toString() {
        // Serializes the whole object, nested entries included, with a new Gson each call; default
        // Gson leaves null fields out of the output.
        return new Gson().toJson(this);
    }

    /**
     * A name, URL and remarks entry, used both as a list element of contactUs and as the single
     * assistantAboutus value.
     */
    public static class ContactItem {

        @SerializedName("name")
        private String name;

        @SerializedName("url")
        private String url;

        @SerializedName("remarks")
        private String remarks;

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public String getRemarks() {
            return remarks;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }

    public static class ToastConfig {

        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public static class AdConfig {

        @SerializedName("picUrl")
        private String picUrl;

        public String getPicUrl() {
            return picUrl;
        }
    }
}
