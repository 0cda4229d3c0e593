/*
 * Holds a single string read from the next_val key of a JSON reply, mapped by Gson through
 * SerializedName.
 */
package com.draterio.callkaro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TimeDataModel {
    @SerializedName("next_val")
    @Expose
    private String nextVal;

    public String getNextVal() {
        return nextVal;
    }

    public void setNextVal(String nextVal) {
        this.nextVal = nextVal;
    }

}
