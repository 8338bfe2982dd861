/*
 * Gson envelope for a status-check reply: a status string plus a list of CheckStatusData, which is
 * null if "data" is missing.
 */
package com.misavo.abhivyakti.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CheckStatusResponseModel {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public ArrayList<CheckStatusData> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<CheckStatusData> getData() {
        return data;
    }
}
