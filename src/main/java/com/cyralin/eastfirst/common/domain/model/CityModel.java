/*
 * A row value set once through the constructor, with no setters. number and firstPY are stored but
 * have no getter.
 */
package com.cyralin.eastfirst.common.domain.model;

/**
 * One row of the city table of city.db.
 */
public class CityModel {

    private String cityName;
    private String number;
    private String firstPY;
    private String allPY;
    private String allFirstPY;

    /**
     * All five parameters are Strings, so swapping two of them still compiles.
     */
    public CityModel(String cityName, String number, String firstPY, String allPY, String allFirstPY) {
        this.cityName = cityName;
        this.number = number;
        this.firstPY = firstPY;
        this.allPY = allPY;
        this.allFirstPY = allFirstPY;
    }

    public String getAllPY() {
        return allPY;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAllFirstPY() {
        return allFirstPY;
    }
}
