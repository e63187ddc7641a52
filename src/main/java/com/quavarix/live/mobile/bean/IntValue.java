/*
 * Wraps a single integer that Gson reads from the "errcode" key.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

public class IntValue {

    @SerializedName("errcode")
    private int value;

    public int getValue() {
        return value;
    }
}
