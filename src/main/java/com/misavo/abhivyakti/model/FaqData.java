/*
 * Gson model for one FAQ entry, with every value kept as a String. display_count is the only field
 * with a setter, so it is the one callers can change after parsing.
 */
package com.misavo.abhivyakti.model;

import com.google.gson.annotations.SerializedName;

public class FaqData {
    @SerializedName("id")
    public String id;

    @SerializedName("title")
    public String title;

    @SerializedName("description")
    public String description;

    /**
     * This is held as a String, so sorting it as text puts "10" before "2". Parse it to a number
     * before ordering by it.
     */
    @SerializedName("display_sequence")
    public String display_sequence;

    @SerializedName("display_count")
    public String display_count;

    @SerializedName("is_active")
    public String is_active;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplay_sequence() {
        return display_sequence;
    }

    public String getDisplay_count() {
        return display_count;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setDisplay_count(String display_count) {
        this.display_count = display_count;
    }
}
