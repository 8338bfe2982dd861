package com.misavo.abhivyakti.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the complaint, upload and delete replies. The callers show message for either
 * status.
 */
public class ComplaintResponseModel {

    @SerializedName("status")
    public String status;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public String data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
