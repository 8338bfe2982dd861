/*
 * Gson model for a city or district entry that mixes city keys (city_id, city_name) and district
 * keys (district_id, district_name). Implementing Serializable lets whole instances be put into an
 * Intent or Bundle as extras. Setters exist only for id, city_name, is_active and created_at, so
 * these are the only fields code can change after parsing. Keys absent from the JSON leave their
 * fields null.
 */
package com.misavo.abhivyakti.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CityDistrictData implements Serializable {


    @SerializedName("id")
    public String id;

    /**
     * id, district_id and city_id are three independent keys; none of them is derived from
     * another.
     */
    @SerializedName("district_id")
    public String district_id;

    @SerializedName("city_name")
    public String city_name;

    @SerializedName("is_active")
    public String is_active;

    @SerializedName("district_name")
    public String district_name;

    @SerializedName("subject")
    public String subject;


    @SerializedName("created_at")
    public String created_at;

    @SerializedName("city_id")
    public String city_id;

    public String getId() {
        return id;
    }

    public String getDistrict_id() {
        return district_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getIs_active() {
        return is_active;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public String getSubject() {
        return subject;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }
}
