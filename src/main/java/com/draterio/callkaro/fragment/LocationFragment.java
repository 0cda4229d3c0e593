/*
 * Loads a list of branch locations from the server and attaches it to an AutoCompleteTextView
 * through LocationAdapter. onCreateView binds the text field, takes the host activity, sets the
 * activity's toolbar title and then starts the request. The adapter is built only when a
 * successful response arrives, so until then the field offers no suggestions. The host activity's
 * progress dialog covers the request and is hidden in both the response and failure callbacks.
 */
package com.draterio.callkaro.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.draterio.callkaro.R;
import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.adapter.LocationAdapter;
import com.draterio.callkaro.interfaces.ApiInterface;
import com.draterio.callkaro.model.LocationModel;
import com.draterio.callkaro.model.ResponseModel;
import com.draterio.callkaro.network.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LocationFragment extends Fragment{
    private LocationAdapter adapter;
    private AutoCompleteTextView etLocation;
    private DashboardActivity mActivity;
    private TextView tvToolBar;
    private int listSize;
    /**
     * Starts as an empty list in initVariable and is replaced, not appended to, by the data list
     * of each successful response element.
     */
    private List<LocationModel> alLocationData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        initViews(view);
        initVariable();
        getLocationData();
        return view;
    }

    private void initViews(View view) {
        etLocation = (AutoCompleteTextView) view.findViewById(R.id.etLocation);
    }

    private void initVariable() {
        mActivity = (DashboardActivity) getActivity();
        // The toolbar is looked up in the activity's layout, not in this fragment's, so it must
        // already exist in the host activity's view when onCreateView runs.
        tvToolBar = (TextView) mActivity.findViewById(R.id.tvToolBar);
        tvToolBar.setText("Book Your Service");
        alLocationData = new ArrayList<>();
    }

    private void getLocationData() {
        mActivity.showDialog();
        try {
            Map<String, String> params = new HashMap<>();
            final String function = Base64.encodeToString("get_branch_data".getBytes("UTF-8"), Base64.DEFAULT);
            final String requestId = Base64.encodeToString("0".getBytes("UTF-8"), Base64.DEFAULT);

            params.put("function", function);
            params.put("request_id", requestId);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            // getLocationData carries its query values in its annotation, so this sends the same
            // request every time.
            Call<List<ResponseModel>> callLocation = apiInterface.getLocationData();

            callLocation.enqueue(new Callback<List<ResponseModel>>() {
                @Override
                public void onResponse(Call<List<ResponseModel>> call, Response<List<ResponseModel>> response) {
                    if (response.body() != null) {
                        listSize = response.body().size();
                        for (int i = 0; i < listSize; i++) {
                            // An error code of "0" marks an element as successful, and each such
                            // element rebuilds the adapter from its data; any other code shows the
                            // element's message as a toast. A null body skips the loop, but the
                            // dialog is still hidden below.
                            if (response.body().get(i).getErrorCode().equalsIgnoreCase("0")) {
                                alLocationData = response.body().get(i).getData();
                                setLocationAdapter();
                            } else {
                                mActivity.showToast(response.body().get(i).getMessage());
                            }
                        }
                    }
                    mActivity.hideDialog();
                }

                @Override
                public void onFailure(Call<List<ResponseModel>> call, Throwable t) {
                    mActivity.hideDialog();
                    Log.e("failureResult", t.toString());
                }
            });


        } catch (Exception e) {

        }
    }

    private void setLocationAdapter() {
        // A new adapter is made on every call and replaces the previous one on the field; it is
        // given the fragment layout, the text field id and the current list.
        adapter = new LocationAdapter(mActivity, R.layout.fragment_home, R.id.etLocation, alLocationData);
        etLocation.setAdapter(adapter);

    }
}
