/*
 * Holds a configuration that Gson parses into eight lists of TimeRule, one per JSON key from
 * "source" to "channel_category", each exposed through a read-only getter. Each TimeRule carries
 * an id and two int bounds, frontTime and endTime. Only the bounds have setters, so callers can
 * change them after parsing while the id stays as read.
 */
package cn.velbeno.ad.sdk.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AdChannelConfig {
    @SerializedName("source")
    private List<TimeRule> source;
    @SerializedName("channel")
    private List<TimeRule> channel;
    @SerializedName("category")
    private List<TimeRule> category;
    @SerializedName("detail")
    private List<TimeRule> detail;
    @SerializedName("tab")
    private List<TimeRule> tab;

    @SerializedName("source_channel_category")
    private List<TimeRule> sourceChannelCategory;
    @SerializedName("source_channel")
    private List<TimeRule> sourceChannel;
    @SerializedName("channel_category")
    private List<TimeRule> channelCategory;

    public List<TimeRule> getSource() {
        return source;
    }

    public List<TimeRule> getChannel() {
        return channel;
    }

    public List<TimeRule> getCategory() {
        return category;
    }

    public List<TimeRule> getDetail() {
        return detail;
    }

    public List<TimeRule> getTab() {
        return tab;
    }

    public List<TimeRule> getSourceChannelCategory() {
        return sourceChannelCategory;
    }

    public List<TimeRule> getSourceChannel() {
        return sourceChannel;
    }

    public List<TimeRule> getChannelCategory() {
        return channelCategory;
    }

    /**
     * Nothing here relates frontTime to endTime, so any int from the JSON is kept as given,
     * including negatives or a frontTime above endTime.
     */
    public static class TimeRule {
        @SerializedName("id")
        private String ruleId;
        @SerializedName("frontTime")
        private int frontTime;
        @SerializedName("endTime")
        private int endTime;

        public String getRuleId() {
            return ruleId;
        }

        public void setFrontTime(int frontTime) {
            this.frontTime = frontTime;
        }

        public int getFrontTime() {
            return this.frontTime;
        }

        public void setEndTime(int endTime) {
            this.endTime = endTime;
        }

        public int getEndTime() {
            return this.endTime;
        }
    }
}
