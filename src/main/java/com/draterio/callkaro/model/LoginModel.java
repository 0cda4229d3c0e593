package com.draterio.callkaro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The answer of login, logout, registration, OTP and profile update: IsSuccess ("true" or
 * "false") and Response, the message or, for a successful login, the user's id.
 */
public class LoginModel {
    @SerializedName("IsSuccess")
    @Expose
    private String isSuccess;
    @SerializedName("Response")
    @Expose
    private String response;

    public String getIsSuccess() {
        return isSuccess;
    }

    public String getResponse() {
        return response;
    }
}
