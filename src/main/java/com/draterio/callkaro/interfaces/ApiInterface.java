/*
 * Declares the Retrofit calls the app makes to its backend. All of them POST to the same script
 * path, and the operation is picked by query parameters rather than by path: callers pass a map
 * that Retrofit appends as query string entries, such as the Base64-encoded function and page_id
 * values built in FragmentTermsCondition. No method sends a request body.
 */
package com.draterio.callkaro.interfaces;

import com.draterio.callkaro.model.AboutUsDataModel;
import com.draterio.callkaro.model.AboutUsModel;
import com.draterio.callkaro.model.BaseResponseModel;
import com.draterio.callkaro.model.BookingServiceModel;
import com.draterio.callkaro.model.CategoryDetailListModel;
import com.draterio.callkaro.model.CategoryDetailModel;
import com.draterio.callkaro.model.CategoryModel;
import com.draterio.callkaro.model.LoginModel;
import com.draterio.callkaro.model.ResponseModel;
import com.draterio.callkaro.model.ServicesModel;
import com.draterio.callkaro.model.TimeModel;
import com.draterio.callkaro.model.UserProfileModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

public interface ApiInterface {

    @POST("callkaroAppApi_front.php?")
    Call<List<LoginModel>> getLoginData(@QueryMap Map<String, String> options);

    @POST("callkaroAppApi_front.php?")
    Call<List<LoginModel>> getOtpData(@QueryMap Map<String, String> options);

    @POST("callkaroAppApi_front.php?")
    Call<List<CategoryModel>> getCategoryData(@QueryMap Map<String, String> options);

    @POST("callkaroAppApi_front.php?")
    Call<List<CategoryDetailModel>> getCategoryDetail(@QueryMap Map<String, String> options);

    /**
     * Uses the same endpoint and parameter style as getCategoryDetail, but the reply is parsed
     * into the generic BaseResponseModel envelope, with a list of CategoryDetailListModel as its
     * data.
     */
    @POST("callkaroAppApi_front.php?")
    Call<List<BaseResponseModel<List<CategoryDetailListModel>>>> getCategoryDetail1(@QueryMap Map<String, String> options);

    @POST("callkaroAppApi_front.php?")
    Call<List<TimeModel>> getTime(@QueryMap Map<String, String> options);

    @POST("callkaroAppApi_front.php?")
    Call<List<BookingServiceModel>> getBookingData(@QueryMap Map<String, String> options);

    /**
     * The only method with no parameters: its query values are fixed in the path, so every call
     * sends the same request.
     */
    @POST("callkaroAppApi_front.php?function=Z2V0X2JyYW5jaF9kYXRh&request_id=0")
    Call<List<ResponseModel>> getLocationData();

    @POST("callkaroAppApi_front.php?")
    Call<List<LoginModel>> getRegistrationData(@QueryMap Map<String, String> options);

    @POST("callkaroAppApi_front.php?")
    Call<List<LoginModel>> getLogoutData(@QueryMap Map<String, String> options);

    /**
     * The only method whose reply is parsed as a single JSON object instead of an array.
     */
    @POST("callkaroAppApi_front.php?")
    Call<ServicesModel> getServiceData(@QueryMap Map<String, String> options);

    /**
     * Here the envelope's data field is read as a plain string.
     */
    @POST("callkaroAppApi_front.php?")
    Call<List<BaseResponseModel<String>>> getLocationDetail(@QueryMap Map<String, String> options);

    @POST("callkaroAppApi_front.php?")
    Call<List<UserProfileModel>> getProfileData(@QueryMap Map<String, String> options);

    @POST("callkaroAppApi_front.php?")
    Call<List<LoginModel>> getProfileUpdateData(@QueryMap Map<String, String> options);

    @POST("callkaroAppApi_front.php?")
    Call<List<AboutUsModel<AboutUsDataModel>>> getContentData(@QueryMap Map<String, String> options);
}
