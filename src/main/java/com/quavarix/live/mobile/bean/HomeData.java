/*
 * Gson reads two lists. Recommend items carry a channel name, content and a channel id; preview
 * items carry only content and a channel id. Neither nested type has setters, so values change
 * only through parsing, and a list is null when its key is absent.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HomeData extends BaseResponse {

    @SerializedName("recommendInfo")
	private List<RecommendItem> recommendInfo;

    @SerializedName("previewInfo")
    private List<PreviewItem> previewInfo;

    public List<RecommendItem> getRecommendInfo() {
        return recommendInfo;
    }

    public List<PreviewItem> getPreviewInfo() {
        return previewInfo;
    }

    /**
     * Every field is a string read by Gson under the same key as the field name.
     */
    public static class RecommendItem {

        @SerializedName("channelName")
        private String channelName;

        @SerializedName("content")
        private String content;

        @SerializedName("channelId")
        private String channelId;

        public String getChannelName() {
            return channelName;
        }

        public String getContent() {
            return content;
        }

        public String getChannelId() {
            return channelId;
        }
    }

    /**
     * Same shape as RecommendItem without channelName.
     */
    public static class PreviewItem {

        @SerializedName("content")
        private String content;

        @SerializedName("channelId")
        private String channelId;

        public String getContent() {
            return content;
        }

        public String getChannelId() {
            return channelId;
        }
    }
}
