/*
 * City record holding an ID, a name and its DistrictModel list, with plain getters and setters.
 */
package com.ds.sm.entity;

import java.util.List;

public class CityModel {
	private String CityID;
	private String CityName;
	private List<DistrictModel> districtList;

	/**
	 * Leaves ID, name and district list null until the setters fill them.
	 */
	public CityModel() {

	}

	public CityModel(String CityID, String CityName,
			List<DistrictModel> districtList) {
		super();
		this.CityID = CityID;
		this.CityName = CityName;
		this.districtList = districtList;
	}

	public String getCityID() {
		return CityID;
	}

	public void setCityID(String cityID) {
		CityID = cityID;
	}

	public String getCityName() {
		return CityName;
	}

	public void setCityName(String cityName) {
		CityName = cityName;
	}

	/**
	 * Returns the stored list reference, so changes made through it also change this model.
	 */
	public List<DistrictModel> getDistrictList() {
		return districtList;
	}

	public void setDistrictList(List<DistrictModel> districtList) {
		this.districtList = districtList;
	}
}
