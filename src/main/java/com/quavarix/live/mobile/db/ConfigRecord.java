/*
 * Holds an int id, a channel id and a keyword string, reached through plain getters and setters.
 * Because it extends BaseModel, it also inherits that base class's persistence methods.
 */
package com.quavarix.live.mobile.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ConfigRecord extends BaseModel {
    private int id;
    private String channelId;
    private String keyword;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
