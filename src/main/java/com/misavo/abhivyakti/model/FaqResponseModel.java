/*
 * Gson envelope holding a status string and the list of FaqData entries, null when "data" is
 * missing.
 */
package com.misavo.abhivyakti.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class FaqResponseModel {

    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public ArrayList<FaqData> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<FaqData> getData() {
        return data;
    }
}
