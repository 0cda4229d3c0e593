/*
 * Gson reads the profile answer into it. Unlike LoginModel, Response here is an object, and it
 * maps onto the nested Profile class field by field from email_id, emp_name, mobile_no, cur_add
 * and cur_pin.
 */
package com.draterio.callkaro.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The profile answer: IsSuccess and the user's profile as Response.
 */
public class UserProfileModel {
    @SerializedName("IsSuccess")
    @Expose
    private String isSuccess;
    @SerializedName("Response")
    @Expose
    private Profile response;

    public String getIsSuccess() {
        return isSuccess;
    }

    public Profile getResponse() {
        return response;
    }

    /**
     * Static so that Gson can build it without an outer instance; any key missing from the answer
     * leaves its field null.
     */
    public static class Profile {
        @SerializedName("email_id")
        @Expose
        private String emailId;
        @SerializedName("emp_name")
        @Expose
        private String empName;
        @SerializedName("mobile_no")
        @Expose
        private String mobileNo;
        @SerializedName("cur_add")
        @Expose
        private String curAdd;
        @SerializedName("cur_pin")
        @Expose
        private String curPin;

        public String getEmailId() {
            return emailId;
        }

        public String getEmpName() {
            return empName;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getCurAdd() {
            return curAdd;
        }

        public String getCurPin() {
            return curPin;
        }
    }
}
