/*
 * Fetches one piece of server content and shows it as formatted HTML in a single TextView.
 * onCreateView inflates the layout, binds the view, takes the host activity and only then starts
 * the request, so both the TextView and the activity are set before the request is sent or
 * answered. The request is asynchronous: the host activity's progress dialog is shown first and
 * hidden in both callbacks, and the text is set only in onResponse.
 */
package com.draterio.callkaro.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.callkaro.R;
import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.interfaces.ApiInterface;
import com.draterio.callkaro.model.AboutUsDataModel;
import com.draterio.callkaro.model.AboutUsModel;
import com.draterio.callkaro.network.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentTermsCondition extends Fragment {
    private String termsCondition;
    private List alAboutUsData;
    private int listSize;
    private View view;
    private DashboardActivity mActivity;
    private TextView tvTerms;
    private String aboutUs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_term_condition, container, false);

        initViews(view);
        initVariable();
        setListener();
        getTermsConditionData();
        return view;
    }

    private void setListener() {

    }

    private void initVariable() {
        // The cast makes DashboardActivity the only host this fragment works in; any other
        // activity throws ClassCastException here, before the request is made.
        mActivity = (DashboardActivity) getActivity();
    }

    private void initViews(View view) {
        tvTerms = (TextView) view.findViewById(R.id.tvTerms);
    }

    private void getTermsConditionData() {
        mActivity.showDialog();
        try {
            Map<String, String> params = new HashMap<>();
            // Both query values are sent Base64 encoded rather than as plain text; getBytes with a
            // charset name declares a checked UnsupportedEncodingException, which is why this
            // block sits in a try.
            final String function = Base64.encodeToString("get_content".getBytes("UTF-8"), Base64.DEFAULT);
            // The page id is a fixed value, so this fragment asks for the same content on every
            // call.
            final String requestId = Base64.encodeToString("6".getBytes("UTF-8"), Base64.DEFAULT);

            params.put("function", function);
            params.put("page_id", requestId);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<AboutUsModel<AboutUsDataModel>>> callLocation = apiInterface.getContentData(params);

            callLocation.enqueue(new Callback<List<AboutUsModel<AboutUsDataModel>>>() {
                @Override
                public void onResponse(Call<List<AboutUsModel<AboutUsDataModel>>> call, Response<List<AboutUsModel<AboutUsDataModel>>> response) {
                    if (response.body() != null) {
                        listSize = response.body().size();
                        for (int i = 0; i < listSize; i++) {
                            // Each element of the returned array is checked on its own: a success
                            // flag equal to "True" in any letter case puts that element's HTML
                            // content into the TextView, and anything else shows its message as a
                            // toast. With several successful elements, the last one is what stays
                            // displayed.
                            if (response.body().get(i).getIsSuccess().equalsIgnoreCase("True")) {
                                termsCondition = response.body().get(i).getListData().getContent();
                                tvTerms.setText(Html.fromHtml(termsCondition));
                            } else {
                                mActivity.showToast(response.body().get(i).getMessage());
                            }
                        }
                    }
                    // This runs whether or not the body is null, so the dialog opened in
                    // getTermsConditionData is closed on any response.
                    mActivity.hideDialog();
                }

                @Override
                public void onFailure(Call<List<AboutUsModel<AboutUsDataModel>>> call, Throwable t) {
                    mActivity.hideDialog();
                    Log.e("failureResult", t.toString());
                }
            });


        } catch (Exception e) {

        }
    }
}
