/*
 * One branch entry, holding its bm_id and display name; LocationFragment takes a list of these
 * from a reply's data and hands it to LocationAdapter.
 */
package com.draterio.callkaro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LocationModel {
    @SerializedName("bm_id")
    @Expose
    private String bmId;
    @SerializedName("name")
    @Expose
    private String name;

    public String getBmId() {
        return bmId;
    }

    public void setBmId(String bmId) {
        this.bmId = bmId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
