/*
 * Gson fills it from one category entry. A screen reads the id and name for the category row and
 * listData for the products inside that row.
 */
package com.draterio.callkaro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One category of the home screen with the products shown in its strip.
 */
public class CategoryDataModel {
    @SerializedName("category_id")
    @Expose
    private String categoryId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Stays null when the entry has no list_data key.
     */
    @SerializedName("list_data")
    @Expose
    private List<CategoryListData> listData = null;

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public List<CategoryListData> getListData() {
        return listData;
    }
}
