/*
 * Common status-and-message envelope that the response types extend. Gson fills msg and status,
 * and both stay protected so subclasses can read them directly in their own toString methods.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {

    @SerializedName("msg")
    protected String msg;
    @SerializedName("status")
    protected int status;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Produces text such as "status: 0, msg: null" when Gson left msg unset.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("status: ").append(status);
        sb.append(", msg: ").append(msg);

        return sb.toString();
    }
}
