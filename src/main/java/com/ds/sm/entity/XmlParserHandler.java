/*
 * Builds the province tree in one pass. Each province start tag opens a new ProvinceModel, each
 * city joins the latest province and each district joins the latest city. Only startElement is
 * overridden, so end tags change nothing, and the current province and city stay set until the
 * next one begins.
 */
package com.ds.sm.entity;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * SAX handler for assets/province_data.xml:
 * &lt;root&gt;&lt;province id name&gt;&lt;city id name&gt;&lt;district id name/&gt;&lt;/city&gt;&lt;/province&gt;&lt;/root&gt;.
 */
public class XmlParserHandler extends DefaultHandler {
    private final List<ProvinceModel> provinceList = new ArrayList<>();
    private ProvinceModel province;
    private CityModel city;

    public List<ProvinceModel> getDataList() {
        return provinceList;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        String id = attributes.getValue("id"), name = attributes.getValue("name");
        // Tags are matched by qName, and a city before any province or a district before any city
        // is skipped.
        if ("province".equals(qName)) {
            province = new ProvinceModel(id, name, new ArrayList<CityModel>());
            provinceList.add(province);
        } else if ("city".equals(qName) && province != null) {
            city = new CityModel(id, name, new ArrayList<DistrictModel>());
            province.getCityList().add(city);
        } else if ("district".equals(qName) && city != null) {
            city.getDistrictList().add(new DistrictModel(id, name));
        }
    }
}
