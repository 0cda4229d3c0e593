package com.draterio.callkaro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The content page response: IsSuccess, Message and the page as list_data, whose shape T sets.
 */
public class AboutUsModel<T> {
    @SerializedName("IsSuccess")
    @Expose
    private String isSuccess;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("list_data")
    @Expose
    private T listData;

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getMessage() {
        return message;
    }

    public T getListData() {
        return listData;
    }
}
