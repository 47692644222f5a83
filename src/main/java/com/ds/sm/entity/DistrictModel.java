/*
 * Mutable id and name pair. The XML handler uses the two-argument constructor, while the empty
 * constructor and setters allow it to be filled field by field.
 */
package com.ds.sm.entity;

/**
 * District (county) of a CityModel, read from assets/province_data.xml.
 */
public class DistrictModel {
    /**
     * Both values are the raw attribute strings, and either is null when SAX finds no such
     * attribute.
     */
    private String DistrictID;
    private String DistrictName;

    public DistrictModel() {
    }

    public DistrictModel(String districtID, String districtName) {
        DistrictID = districtID;
        DistrictName = districtName;
    }

    public String getDistrictID() {
        return DistrictID;
    }

    public void setDistrictID(String districtID) {
        DistrictID = districtID;
    }

    public String getDistrictName() {
        return DistrictName;
    }

    public void setDistrictName(String districtName) {
        DistrictName = districtName;
    }
}
