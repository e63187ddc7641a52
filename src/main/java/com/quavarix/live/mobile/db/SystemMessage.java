/*
 * Holds one system message as SystemMessageAdapter stores it: broadcast id, title, content,
 * duration, intent parameters, begin and end times, read and show markers kept as strings, a uid
 * and the insert time, plus an in-memory flagged marker. The fields are plain get/set pairs with
 * no validation.
 */
package com.quavarix.live.mobile.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class SystemMessage extends BaseModel {

    private int id;
    private int broadcastId;
    private String title;
    private String content;
    private int duration;
    private String intentParams;
    private long beginTime;
    private long endTime;
    /**
     * read and show hold the text "true" or "false" rather than booleans, matching their TEXT
     * columns, so any check on them has to compare text.
     */
    private String read;// false
    private String show;// true
    private String uid;
    private long insertTime;// 插入数据库的时间
    /**
     * flagged has no column in SystemMessageAdapter, so it is never written to the table, and a
     * loaded row keeps the false set by the constructor.
     */
    private boolean flagged;

    /**
     * A new message gets show "true", read "false" and flagged false; numeric fields stay 0 and
     * the other strings stay null until set.
     */
    public SystemMessage(){
        this.show = "true";
        this.read = "false";
        this.flagged = false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public int getBroadcastId() {
        return broadcastId;
    }

    public void setBroadcastId(int broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setInsertTime(long insertTime) {
        this.insertTime = insertTime;
    }

    public void setIntentParams(String intentParams) {
        this.intentParams = intentParams;
    }

    public String getContent() {
        return content;
    }

    public void setRead(String read) {
        this.read = read;
    }

    public int getDuration() {
        return duration;
    }

    public void setShow(String show) {
        this.show = show;
    }

    public String getIntentParams() {
        return intentParams;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getRead() {
        return read;
    }

    public String getShow() {
        return show;
    }

    public String getUid() {
        return uid;
    }

    public long getInsertTime() {
        return insertTime;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
