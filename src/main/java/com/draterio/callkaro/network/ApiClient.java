package com.draterio.callkaro.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Keep the trailing slash: Retrofit rejects a base URL that does not end in one, and endpoint
     * paths resolve relative to it. The system property callkaro.api.url points it elsewhere.
     */
    public static final String BASE_URL = System.getProperty("callkaro.api.url", "https://www.service.example/smart_oms/oms/oms_apis/");
    private static Retrofit retrofit = null;

    private static HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

    /**
     * Builds the client on the first call and returns that same instance on every later call.
     */
    public static Retrofit getClient() {
        if (retrofit==null) {
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            Gson gson = new GsonBuilder()
                    .setLenient()
                    .create();
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
            httpClient.addInterceptor(interceptor);
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .client(httpClient.build())
                    .build();
        }
        return retrofit;
    }
}
