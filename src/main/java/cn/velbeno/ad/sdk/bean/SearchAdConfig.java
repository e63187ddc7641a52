/*
 * Gson-mapped holder of three strings, adKey, searchKey and url, each with a getter and a setter.
 * Any key absent from the JSON leaves its field null, and nothing here links the three values.
 */
package cn.velbeno.ad.sdk.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索广告的配置
 */
public class SearchAdConfig {
    @SerializedName("adKey")
    private String adKey;
    @SerializedName("searchKey")
    private String searchKey;
    @SerializedName("url")
    private String url;

    public String getAdKey() {
        return adKey;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
