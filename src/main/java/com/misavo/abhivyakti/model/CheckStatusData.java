/*
 * Maps one complaint entry of a status-check JSON reply through Gson. Each field is filled from
 * the key named in its @SerializedName and kept as a raw String, including ids, flags and
 * timestamps, so any parsing to numbers, booleans or dates is left to callers. Keys missing from
 * the JSON leave their field null. Instances are read through getters only, since the class has no
 * setters.
 */
package com.misavo.abhivyakti.model;

import com.google.gson.annotations.SerializedName;

public class CheckStatusData {

    /**
     * id and complaint_id are separate keys and are filled independently.
     */
    @SerializedName("id")
    public String id;

    @SerializedName("complaint_id")
    public String complaint_id;

    @SerializedName("user_id")
    public String user_id;

    @SerializedName("subject_id")
    public String subject_id;

    @SerializedName("description")
    public String description;

    @SerializedName("address")
    public String address;

    @SerializedName("district")
    public String district;

    @SerializedName("assigned_to")
    public String assigned_to;

    /**
     * This is a string flag, so callers must compare it as text rather than as a boolean.
     */
    @SerializedName("is_assigned")
    public String is_assigned;

    /**
     * The status code and its label in status_name arrive as two separate keys. Nothing here keeps
     * them consistent.
     */
    @SerializedName("status_id")
    public String status_id;

    /**
     * All three timestamps are stored exactly as sent, without parsing or time-zone handling.
     */
    @SerializedName("assigned_at")
    public String assigned_at;

    @SerializedName("created_at")
    public String created_at;

    @SerializedName("updated_at")
    public String updated_at;

    @SerializedName("subject")
    public String subject;

    @SerializedName("status_name")
    public String status_name;

    @SerializedName("user_name")
    public String user_name;

    @SerializedName("remarks")
    public String remarks;

    public String getId() {
        return id;
    }

    public String getComplaint_id() {
        return complaint_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getDescription() {
        return description;
    }

    public String getAddress() {
        return address;
    }

    public String getDistrict() {
        return district;
    }

    public String getAssigned_to() {
        return assigned_to;
    }

    public String getIs_assigned() {
        return is_assigned;
    }

    public String getStatus_id() {
        return status_id;
    }

    public String getAssigned_at() {
        return assigned_at;
    }

    public String getCreated_at() {
        return created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getSubject() {
        return subject;
    }

    public String getStatus_name() {
        return status_name;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getRemarks() {
        return remarks;
    }
}
