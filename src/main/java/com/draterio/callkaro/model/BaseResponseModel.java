/*
 * Generic wrapper for the backend's reply elements: an error code, a message, two further string
 * fields and a data field whose type is fixed by the caller's Retrofit signature. Gson maps each
 * field to the JSON key named in its SerializedName, so the capitalised Message key must match
 * exactly.
 */
package com.draterio.callkaro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResponseModel<T> {
    @SerializedName("error_code")
    @Expose
    private String errorCode;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("nrc")
    @Expose
    private String nrc;
    @SerializedName("pricing_rule")
    @Expose
    private String pricing_rule;
    @SerializedName("data")
    @Expose
    private T data = null;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getNrc() {
        return nrc;
    }

    public void setNrc(String nrc) {
        this.nrc = nrc;
    }

    public String getPricing_rule() {
        return pricing_rule;
    }

    public void setPricing_rule(String pricing_rule) {
        this.pricing_rule = pricing_rule;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
