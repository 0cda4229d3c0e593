/*
 * Shows the support page: on creation it asks the server for page content and renders the returned
 * HTML in a single text view. The views are found first, then the host activity is cast to
 * DashboardActivity, then the request is queued. The Retrofit callback fills the text for each
 * successful result item and shows the message of each failed item as a toast. The activity's
 * progress dialog is shown before the request and hidden in both callbacks.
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

public class FragmentSupport extends Fragment {


    private DashboardActivity mActivity;
    private View view;
    private TextView tvSupport;
    private List alAboutUsData;
    private String aboutUs,support,termsCondition;
    private int listSize;

    /**
     * onCreateView method to initialize
     *
     * @param inflater           to initialize view
     * @param container          to initialize view
     * @param savedInstanceState save data
     * @return root view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_support, container, false);
        // initVariable must run before getSupportData, which calls mActivity right away.
        initViews(view);
        initVariable();
        setListener();
        getSupportData();
        return view;
    }

    /**
     * setListener method to initialize click listener
     */
    private void setListener() {


    }

    /**
     * initVariable method to initialize variables
     */
    private void initVariable() {
        // Throws ClassCastException if the host activity is not a DashboardActivity.
        mActivity = (DashboardActivity) getActivity();

    }

    /**
     * initViews method to intialize views
     *
     * @param view root view
     */
    private void initViews(View view) {
        tvSupport = (TextView) view.findViewById(R.id.tvSupport);

    }



    /**
     * method to get support content
     */
    private void getSupportData() {

        mActivity.showDialog();
        try {
            Map<String, String> params = new HashMap<>();
            // The function name and page id are each Base64-encoded, as the server request
            // expects.
            String function = Base64.encodeToString("get_content".getBytes("UTF-8"), Base64.DEFAULT);
            String requestId = Base64.encodeToString("6".getBytes("UTF-8"), Base64.DEFAULT);
            params.put("function", function);
            params.put("page_id", requestId);


            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<AboutUsModel<AboutUsDataModel>>> callLocation = apiInterface.getContentData(params);
            callLocation.enqueue(new Callback<List<AboutUsModel<AboutUsDataModel>>>() {
                @Override
                public void onResponse(Call<List<AboutUsModel<AboutUsDataModel>>> call, Response<List<AboutUsModel<AboutUsDataModel>>> response) {
                    // A null body, which Retrofit gives for a non-success status, leaves the text
                    // unchanged and only hides the progress dialog.
                    if (response.body() != null) {
                        listSize = response.body().size();
                        for (int i = 0; i < listSize; i++) {
                            if (response.body().get(i).getIsSuccess().equalsIgnoreCase("True")) {

                                 // A later successful item overwrites the content taken from an
                                 // earlier one, so the last one is what shows.
                                 support = response.body().get(i).getListData().getContent();


                                // Html.fromHtml turns the server markup into styled text for the
                                // view.
                                tvSupport.setText(Html.fromHtml(support));
                            } else {
                                mActivity.showToast(response.body().get(i).getMessage());
                            }
                        }

                    }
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
