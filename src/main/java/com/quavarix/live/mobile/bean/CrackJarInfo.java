/*
 * Holds a download URL, an md5 string and a version string, all read by Gson. The version stays
 * text rather than a number. toString labels the object CrackJar and prints all three fields.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

public class CrackJarInfo {

	@SerializedName("downloadUrl")
	private String downloadUrl;

	@SerializedName("md5")
	private String md5;

	@SerializedName("version")
	private String version;

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getMd5() {
		return md5;
	}

	public String getVersion() {
		return version;
	}

	@Override
	public String toString() {
		return "CrackJar{" +
				"downloadUrl='" + downloadUrl + '\'' +
				", md5='" + md5 + '\'' +
				", version='" + version + '\'' +
				'}';
	}
}
