/*
 * Holds the status and msg fields shared by the response classes; toString renders them as, for
 * example, "status: 0, msg: ok".
 */
package cn.velbeno.ad.sdk.bean;

import com.google.gson.annotations.SerializedName;

public class BaseResponse {
    @SerializedName("status")
    protected int status;
    @SerializedName("msg")
    protected String msg;

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "status" + ": " + this.status
                + ", msg" + ": " + this.msg;
    }
}
