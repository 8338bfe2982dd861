package com.misavo.abhivyakti.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Envelope for district, city and subject lists. data is null if the key is missing.
 */
public class CityDistrictResponseModel {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public ArrayList<CityDistrictData> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<CityDistrictData> getData() {
        return data;
    }
}
