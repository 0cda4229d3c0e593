/*
 * Holds the HTML body of one content page, which Gson reads from the content key.
 */
package com.draterio.callkaro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A content page's HTML.
 */
public class AboutUsDataModel {
    @SerializedName("content")
    @Expose
    private String content;

    public String getContent() {
        return content;
    }
}
