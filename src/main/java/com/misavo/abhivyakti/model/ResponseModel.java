/*
 * Gson envelope for replies that carry a single ResponseData object, along with status, message, a
 * top-level otp and an is_user flag kept as a String. Every field except is_user has a setter.
 * Missing keys leave their fields null.
 */
package com.misavo.abhivyakti.model;

import com.google.gson.annotations.SerializedName;

public class ResponseModel {
    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public ResponseData data;

    @SerializedName("message")
    public String message;


    @SerializedName("otp")
    public String otp;

    /**
     * This is a string flag; callers compare it as text.
     */
    @SerializedName("is_user")
    public String is_user;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ResponseData getData() {
        return data;
    }

    public void setData(ResponseData data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOtp() {
        return otp;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    public String getIs_user() {
        return is_user;
    }
}
