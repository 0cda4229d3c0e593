/*
 * Reply element of getCategoryDetail: the same five JSON keys as BaseResponseModel, with data
 * fixed to a list of CategoryDetailListModel instead of a type parameter. Because the keys match,
 * a reply of this shape can also be read through BaseResponseModel with that list type, as
 * getCategoryDetail1 does.
 */
package com.draterio.callkaro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryDetailModel {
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
    private List<CategoryDetailListModel> data = null;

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

    public List<CategoryDetailListModel> getData() {
        return data;
    }

    public void setData(List<CategoryDetailListModel> data) {
        this.data = data;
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
}
