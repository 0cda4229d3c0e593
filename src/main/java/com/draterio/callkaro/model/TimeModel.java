package com.draterio.callkaro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The time slot response: IsSuccess, Message and the slots as list_data.
 */
public class TimeModel {
    @SerializedName("IsSuccess")
    @Expose
    private String isSuccess;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("list_data")
    @Expose
    private List<TimeDataModel> listData = null;

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public List<TimeDataModel> getListData() {
        return listData;
    }
}
