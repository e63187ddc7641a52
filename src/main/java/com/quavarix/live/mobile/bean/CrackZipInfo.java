/*
 * Holds only a name, which Gson reads from the "name" key.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

// crackZips 列表信息
public class CrackZipInfo {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
