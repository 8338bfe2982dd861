/*
 * Same envelope shape as ResponseModel, but data is a list of UserData and there are no setters.
 * If "data" arrives as a JSON object instead of an array, Gson fails to parse it.
 */
package com.misavo.abhivyakti.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserResponseModel {
    @SerializedName("status")
    public String status;

    @SerializedName("data")
    public ArrayList<UserData> data;

    @SerializedName("message")
    public String message;


    @SerializedName("otp")
    public String otp;

    @SerializedName("is_user")
    public String is_user;

    public String getStatus() {
        return status;
    }


    public ArrayList<UserData> getData() {
        return data;
    }


    public String getMessage() {
        return message;
    }


    public String getOtp() {
        return otp;
    }


    public String getIs_user() {
        return is_user;
    }

}
