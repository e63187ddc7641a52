/*
 * Gson-mapped result of a Weixin authorization, holding the open id, access and refresh tokens,
 * scope and union id; the setters allow filling or updating it outside parsing.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

public class WeixinAuth {

	/**
	 * The JSON uses snake_case or lower-case keys such as "access_token" and "unionid", which
	 * these annotations bind to camelCase fields.
	 */
	@SerializedName("openid")
	private String openId;

	@SerializedName("access_token")
	private String accessToken;

	@SerializedName("refresh_token")
	private String refreshToken;

	@SerializedName("scope")
	private String scope;

	@SerializedName("unionid")
	private String unionId;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public String getUnionId() {
		return unionId;
	}

	public void setUnionId(String unionId) {
		this.unionId = unionId;
	}

	@Override
	public String toString() {
		return "WeixinAuth{" +
				"openId='" + openId + '\'' +
				", accessToken='" + accessToken + '\'' +
				", refreshToken='" + refreshToken + '\'' +
				", scope='" + scope + '\'' +
				", unionid='" + unionId + '\'' +
				'}';
	}
}
