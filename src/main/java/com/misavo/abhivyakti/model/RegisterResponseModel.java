package com.misavo.abhivyakti.model;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope whose data is a single String: the new user's id after registration, the alert id
 * after an SOS insert.
 */
public class RegisterResponseModel {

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
