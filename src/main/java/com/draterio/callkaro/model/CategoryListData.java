/*
 * Gson fills it from one product entry in a category's list_data.
 */
package com.draterio.callkaro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product of a category: its id, name and image path.
 */
public class CategoryListData {
    @SerializedName("prod_id")
    @Expose
    private String prodId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Named after its JSON key, which is why its getter is getProd_img.
     */
    @SerializedName("prod_img")
    @Expose
    private String prod_img;

    public String getProdId() {
        return prodId;
    }

    public String getName() {
        return name;
    }

    public String getProd_img() {
        return prod_img;
    }
}
