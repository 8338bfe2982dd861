/*
 * Gson model for the single user object carried in ResponseModel.data. It reads the same keys as
 * UserData but adds setters for id, name, mobile, city, device_token, approved_by and otp, so code
 * can overwrite these values after parsing. All values are Strings and stay null when their key is
 * absent.
 */
package com.misavo.abhivyakti.model;

import com.google.gson.annotations.SerializedName;

public class ResponseData {
    @SerializedName("id")
    public String id;

    @SerializedName("user_name")
    public String user_name;

    @SerializedName("name")
    public String name;

    @SerializedName("mobile")
    public String mobile;

    /**
     * mobile1 and mobile2 are separate keys from mobile, and none of the three is filled from
     * another.
     */
    @SerializedName("mobile1")
    public String mobile1;

    @SerializedName("mobile2")
    public String mobile2;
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
    /**
     * contact_no1/relation1 and contact_no2/relation2 arrive as four independent keys. Nothing
     * here checks that they are filled as pairs.
     */
    @SerializedName("contact_no1")
    public String contact_no1;

    @SerializedName("relation1")
    public String relation1;

    @SerializedName("contact_no2")
    public String contact_no2;

    @SerializedName("relation2")
    public String relation2;

    /**
     * This is independent of ResponseModel.otp. For example, the JSON
     * {"otp":"1","data":{"otp":"2"}} gives the envelope "1" and this field "2".
     */
    @SerializedName("otp")
    public String otp;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public void setCity(String city) {
        this.city = city;
    }

    public String getDevice_token() {
        return device_token;
    }

    public void setDevice_token(String device_token) {
        this.device_token = device_token;
    }

    public String getApproved_by() {
        return approved_by;
    }

    public void setApproved_by(String approved_by) {
        this.approved_by = approved_by;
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

    public void setOtp(String otp) {
        this.otp = otp;
    }
}
