/*
 * One feature entry of a category, with a title and a description read from the feat_title and
 * feature_desc keys. It is the element type of the data list in CategoryDetailModel and in the
 * BaseResponseModel used by getCategoryDetail1.
 */
package com.draterio.callkaro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CategoryDetailListModel {
    @SerializedName("feat_title")
    @Expose
    private String featTitle;
    @SerializedName("feature_desc")
    @Expose
    private String featureDesc;

    public String getFeatTitle() {
        return featTitle;
    }

    public void setFeatTitle(String featTitle) {
        this.featTitle = featTitle;
    }

    public String getFeatureDesc() {
        return featureDesc;
    }

    public void setFeatureDesc(String featureDesc) {
        this.featureDesc = featureDesc;
    }

}
