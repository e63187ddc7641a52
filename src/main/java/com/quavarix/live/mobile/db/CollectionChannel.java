package com.quavarix.live.mobile.db;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class CollectionChannel extends BaseModel {
    private int id;
    private String channelId;
    private String channelName;
    private String channelLogo;
    private long createTime;
    private String program;
    /**
     * Defaults to the empty string so rows saved with no user match the empty-uid lookup in
     * isCollected.
     */
    private String uid = "";

    /**
     * Not a table column: the adapter never binds or loads it, so it is lost on save and reads
     * back false. Serialized by toString under its former name "hidden".
     */
    @com.google.gson.annotations.SerializedName("hidden")
    private boolean selected = false;

    public static boolean isCollected(String channelId) {
        // Only the first MessageDetail row is read; its uid is used as the owning uid, and with
        // no row the lookup falls back to rows whose uid is the empty string.
        MessageDetail user = SQLite.select().from(MessageDetail.class).querySingle();
        if (user == null) {
            return SQLite.select().from(CollectionChannel.class)
                    .where(CollectionChannelAdapter2.CHANNEL_ID.eq(channelId), CollectionChannelAdapter2.UID.eq("")).querySingle() != null;
        }
        return SQLite.select().from(CollectionChannel.class)
                .where(CollectionChannelAdapter2.CHANNEL_ID.eq(channelId), CollectionChannelAdapter2.UID.eq(user.getUid())).querySingle() != null;
    }

    public static void init() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getProgram() {
        return program;
    }

    public void setChannelLogo(String channelLogo) {
        this.channelLogo = channelLogo;
    }

    public String getChannelLogo() {
        return channelLogo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getUid() {
        return uid;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public String toString() {
        // Serializes the fields as JSON with Gson.
        return new com.google.gson.Gson().toJson(this);
    }
}
