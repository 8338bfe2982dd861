/*
 * Gson envelope for a reply holding a status string and a list of DarkSpotsData; the list is null
 * if "data" is absent.
 */
package com.misavo.abhivyakti.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DarkSpotsResponseModel {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public ArrayList<DarkSpotsData> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DarkSpotsData> getData() {
        return data;
    }
}
