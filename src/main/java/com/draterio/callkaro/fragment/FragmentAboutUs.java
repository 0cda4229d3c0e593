/*
 * Shows the app's about-us text, fetched from the server when the view is created. onCreateView
 * inflates the layout, finds the text view and keeps the host activity. It then sends one
 * asynchronous content request. The Retrofit callback writes the returned HTML into the text view,
 * or shows the server's message as a toast. The host activity's dialog is shown before the request
 * and hidden in either callback.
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

public class FragmentAboutUs extends Fragment {

    private DashboardActivity mActivity;
    private TextView tvAboutUs;
    private String aboutUs;
    private int listSize;
    private View view;
    private List alAboutUsData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initVariable must set mActivity before getAboutUsData, because the
        // request and both callbacks use it.
        view = inflater.inflate(R.layout.fragment_about_us, container, false);
        initViews(view);
        initVariable();
        setListener();
        getAboutUsData();
        return view;
    }

    private void setListener() {
    }

    private void initVariable() {
        // Assumes the fragment is hosted by DashboardActivity; any other host makes this cast
        // throw ClassCastException.
        mActivity = (DashboardActivity) getActivity();
    }

    private void initViews(View view) {
        tvAboutUs = (TextView) view.findViewById(R.id.tvAboutUs);
    }

    private void getAboutUsData() {
        mActivity.showDialog();
        try {
            Map<String, String> params = new HashMap<>();
            // The function name and the fixed page id are each Base64-encoded and sent as plain
            // string parameters.
            String function = Base64.encodeToString("get_content".getBytes("UTF-8"), Base64.DEFAULT);
            final String requestId = Base64.encodeToString("5".getBytes("UTF-8"), Base64.DEFAULT);
            params.put("function", function);
            params.put("page_id", requestId);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<AboutUsModel<AboutUsDataModel>>> callLocation = apiInterface.getContentData(params);
            // enqueue returns at once; Retrofit on Android delivers these callbacks later on the
            // main thread, so touching views there is allowed.
            callLocation.enqueue(new Callback<List<AboutUsModel<AboutUsDataModel>>>() {
                @Override
                public void onResponse(Call<List<AboutUsModel<AboutUsDataModel>>> call, Response<List<AboutUsModel<AboutUsDataModel>>> response) {
                    if (response.body() != null) {
                        listSize = response.body().size();
                        // Every element is checked. Each successful one overwrites the text, so
                        // the last success wins, and each failed one shows its own toast.
                        for (int i = 0; i < listSize; i++) {
                            if (response.body().get(i).getIsSuccess().equalsIgnoreCase("True")) {
                                aboutUs = response.body().get(i).getListData().getContent();
                                // The content is HTML, so Html.fromHtml turns its markup into
                                // styled text rather than showing raw tags.
                                tvAboutUs.setText(Html.fromHtml(aboutUs));
                            } else {
                                mActivity.showToast(response.body().get(i).getMessage());
                            }
                        }
                    }
                    // Runs whether or not a body arrived, so the dialog closes even on an empty
                    // response.
                    mActivity.hideDialog();
                }

                @Override
                public void onFailure(Call<List<AboutUsModel<AboutUsDataModel>>> call, Throwable t) {
                    mActivity.hideDialog();
                    // On failure only a log entry is written; the text view keeps whatever the
                    // layout gave it.
                    Log.e("failureResult", t.toString());
                }
            });
        } catch (Exception e) {

        }
    }
}
