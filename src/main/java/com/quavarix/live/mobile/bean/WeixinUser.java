/*
 * Gson-mapped Weixin user profile with an avatar URL, nickname, sex, province, city and country.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

public class WeixinUser {

    /**
     * Keys are the lower-case JSON names; for example, "headimgurl" binds to headImgUrl.
     */
    @SerializedName("headimgurl")
    private String headImgUrl;

    @SerializedName("nickname")
    private String nickname;

    @SerializedName("sex")
    private String sex;

    @SerializedName("province")
    private String province;

    @SerializedName("city")
    private String city;

    @SerializedName("country")
    private String country;

    /**
     * Only the avatar URL and nickname have getters; sex, province, city and country can be set
     * but are read back only through toString.
     */
    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    @Override
    public String toString() {
        // Labels the avatar field with its JSON key rather than its field name.
        return "WeixinUser{" +
                "headimgurl='" + headImgUrl + '\'' +
                ", nickname='" + nickname + '\'' +
                ", sex='" + sex + '\'' +
                ", province='" + province + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                '}';
    }
}
