/*
 * Gson-mapped IP geolocation record with names and ids for country, area, region, city, county and
 * ISP, plus the queried IP; only cityId and ip have getters.
 */
package com.quavarix.live.mobile.bean;

import com.google.gson.annotations.SerializedName;

public class IpLocation {
	
	@SerializedName("country")
	private String country;
	
	@SerializedName("country_id")
    private String countryId;
	
	@SerializedName("area")
	private String area;
	
	@SerializedName("area_id")
	private String areaId;
	
	@SerializedName("region")
	private String region;
	
	@SerializedName("region_id")
	private String regionId;
	
	@SerializedName("city")
	private String city;
	
	@SerializedName("city_id")
	private String cityId;
	
	@SerializedName("county")
	private String county;
	
	@SerializedName("county_id")
	private String countyId;
	
	@SerializedName("isp")
	private String isp;
	
	@SerializedName("isp_id")
	private String ispId;
	
	@SerializedName("ip")
	private String ip;
	
	private long updateTime;

	public String getCityId() {
		return cityId;
	}

	public String getIp() {
		return ip;
	}

	@Override
	public String toString() {
		// Multi-line dump with one field per line, including the ids and updateTime that have no
		// getters.
		return "[\n country:" +country+
                "\n,countryId:"+countryId+
                "\n,area:"+area+
                "\n,areaId:"+areaId+
                "\n,region:"+region+
                "\n,regionId:"+regionId+
                "\n,city:"+city+
                "\n,cityId:"+cityId+
                "\n,county:"+county+
                "\n,countyId:"+countyId+
                "\n,isp:"+isp+
                "\n,ispId:"+ispId+
                "\n,ip:"+ip+
                "\n,updatetime:"+updateTime+
                "\n]";
	}
	

}
