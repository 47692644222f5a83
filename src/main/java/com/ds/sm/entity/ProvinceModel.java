/*
 * A province with an id, a name and its city list. It can be built empty and filled through
 * setters, or built all at once through the three-argument constructor.
 */
package com.ds.sm.entity;

import java.util.List;

public class ProvinceModel {

	private String ProvinceID;
	private String ProvinceName;
	private List<CityModel> cityList;
	/**
	 * The empty constructor leaves all three fields null, so set them before reading the city
	 * list.
	 */
	public ProvinceModel() {
		super();
	}
	public ProvinceModel(String provinceID, String provinceName,
			List<CityModel> cityList) {
		super();
		// The fields start with a capital letter and the parameters do not, so these bare names
		// assign the fields without needing this.
		ProvinceID = provinceID;
		ProvinceName = provinceName;
		this.cityList = cityList;
	}
	public String getProvinceID() {
		return ProvinceID;
	}

	public void setProvinceID(String provinceID) {
		ProvinceID = provinceID;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public List<CityModel> getCityList() {
		return cityList;
	}

	public void setCityList(List<CityModel> cityList) {
		this.cityList = cityList;
	}


}
