/*
 * Gson model for one user entry in the list of UserResponseModel.data. It reads the same keys as
 * ResponseData but has getters only, so values stay exactly as parsed. Every field is a String and
 * stays null when its key is absent from the JSON.
 */
package com.misavo.abhivyakti.model;

import com.google.gson.annotations.SerializedName;

public class UserData {
    @SerializedName("id")
    public String id;

    @SerializedName("user_name")
    public String user_name;

    @SerializedName("name")
    public String name;

    @SerializedName("mobile")
    public String mobile;

    @SerializedName("mobile1")
    public String mobile1;

    /**
     * mobile1 and mobile2 are filled independently of mobile, from their own keys.
     */
    @SerializedName("mobile2")
    public String mobile2;
    /**
     * district_name and district come from two separate keys, and neither is derived from the
     * other.
     */
    @SerializedName("district_name")
    public String district_name;

    @SerializedName("address")
    public String address;

    @SerializedName("district")
    public String district;

    @SerializedName("city")
    public String city;

    @SerializedName("device_token")
    public String device_token;

    @SerializedName("approved_by")
    public String approved_by;
    @SerializedName("contact_no1")
    public String contact_no1;

    @SerializedName("relation1")
    public String relation1;

    @SerializedName("contact_no2")
    public String contact_no2;

    @SerializedName("relation2")
    public String relation2;

    /**
     * This field is only read from each list entry's own "otp" key. It is separate from the
     * envelope's otp.
     */
    @SerializedName("otp")
    public String otp;

    public String getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMobile1() {
        return mobile1;
    }

    public String getMobile2() {
        return mobile2;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    public String getCity() {
        return city;
    }

    public String getDevice_token() {
        return device_token;
    }

    public String getApproved_by() {
        return approved_by;
    }

    public String getContact_no1() {
        return contact_no1;
    }

    public String getRelation1() {
        return relation1;
    }

    public String getContact_no2() {
        return contact_no2;
    }

    public String getRelation2() {
        return relation2;
    }

    public String getOtp() {
        return otp;
    }
}
