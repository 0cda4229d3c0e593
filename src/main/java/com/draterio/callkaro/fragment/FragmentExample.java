/*
 * Shows a service's price, pricing rule and feature list, then passes the user on to
 * FragmentServiceName. onCreateView reads four ids from the arguments and binds the views. It sets
 * the toolbar and type labels, wires the proceed button and starts an asynchronous
 * "productfeature" request. The request's callback fills the price labels and builds the
 * RecyclerView adapter from the returned list. The proceed click forwards the ids and service name
 * under new keys.
 */
package com.draterio.callkaro.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.callkaro.R;
import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.adapter.SalonAdapter;
import com.draterio.callkaro.interfaces.ApiInterface;
import com.draterio.callkaro.model.BaseResponseModel;
import com.draterio.callkaro.model.CategoryDetailListModel;
import com.draterio.callkaro.network.ApiClient;
import com.draterio.callkaro.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentExample extends Fragment implements View.OnClickListener {

    private TextView tvToolBar, tvType, tvItem1, tvItem2, tvItem3, tvItem4, tvProceed, tvPricing;
    private DashboardActivity dashboardActivity;
    private DashboardActivity mActivity;
    private String serviceName;
    private String categoryId;
    private List<CategoryDetailListModel> alCategoryData;
    private RecyclerView rvSalon;
    private RecyclerView.LayoutManager layoutManager;
    private SalonAdapter salonAdapter;
    private LinearLayoutManager linearLayoutManager;
    private View view;
    private String locationId;
    private int listSize;
    private String ProductId;
    private ArrayList<String> dummyData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_salon, container, false);
        Bundle args = getArguments();
        // Each of the four keys must be present in the arguments; a missing key makes get return
        // null and toString throw.
        serviceName = args.get("service_name").toString();
        categoryId = args.get("cat_id").toString();
        ProductId = args.get("prod_id").toString();
        locationId = args.get("location_id").toString();
        // initView must come first because it assigns dashboardActivity, which setToolBar uses.
        // setData assigns mActivity, which getCategoryDetailData needs, so it must run before the
        // request.
        initView();
        setToolBar();
        setData();
        setListeners();
        getCategoryDetailData();
        return view;
    }

    private void setData() {
        tvType.setText(serviceName);
        // Casts the same host as dashboardActivity; the request code uses this reference.
        mActivity = (DashboardActivity) getActivity();
    }

    private void setToolBar() {
        tvToolBar = (TextView) dashboardActivity.findViewById(R.id.tvToolBar);
        // For a service name "Cleaning" the toolbar reads "Book Cleaning Service".
        tvToolBar.setText("Book " + serviceName + " Service");
    }

    private void setListeners() {
        tvProceed.setOnClickListener(this);
    }

    private void initView() {
        dashboardActivity = (DashboardActivity) getActivity();
        tvItem1 = (TextView) view.findViewById(R.id.tvItem1);
        tvType = (TextView) view.findViewById(R.id.tvType);
        tvProceed = (TextView) view.findViewById(R.id.tvProceed);
        tvPricing = (TextView) view.findViewById(R.id.tvPricing);
    }

    /**
     * Called only from the success callback, so the list shows nothing until data arrives. Each
     * call builds a new adapter over the latest alCategoryData.
     */
    private void initAdapter() {
        rvSalon = (RecyclerView) view.findViewById(R.id.rv_salon);
        layoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        SalonAdapter salonAdapter = new SalonAdapter(dashboardActivity, alCategoryData);
        rvSalon.setLayoutManager(layoutManager);
        rvSalon.setAdapter(salonAdapter);
    }

    @Override
    public void onClick(View v) {
        // Only tvProceed is given this listener, so it is the only case that does anything.
        switch (v.getId()) {
            case R.id.tvProceed:
                FragmentServiceName fragmentServiceName = new FragmentServiceName();
                Bundle args = new Bundle();
                // The next fragment reads these values under different keys than this one received
                // them: category_id, product_id and serviceName replace cat_id, prod_id and
                // service_name.
                args.putString("category_id", categoryId);
                args.putString("product_id", ProductId);
                args.putString("location_id", locationId);
                args.putString("serviceName", serviceName);
                fragmentServiceName.setArguments(args);
                // Swaps the next fragment into the activity's ll_container.
                Utils.replaceFragment(dashboardActivity, R.id.ll_container, fragmentServiceName);
                break;
            default:
                break;
        }
    }

    private void getCategoryDetailData() {
        mActivity.showDialog();
        try {
            Map<String, String> params = new HashMap<>();
            // Only the function name is Base64-encoded; the product and location ids are sent as
            // they were received.
            String function = Base64.encodeToString("productfeature".getBytes("UTF-8"), Base64.DEFAULT);
            params.put("function", function);
            params.put("request_id", ProductId);
            params.put("branch_id", locationId);

            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<BaseResponseModel<List<CategoryDetailListModel>>>> callLocation = apiInterface.getCategoryDetail1(params);
            callLocation.enqueue(new Callback<List<BaseResponseModel<List<CategoryDetailListModel>>>>() {
                @Override
                public void onResponse(Call<List<BaseResponseModel<List<CategoryDetailListModel>>>> call, Response<List<BaseResponseModel<List<CategoryDetailListModel>>>> response) {
                    if (response != null && response.body() != null) {
                        listSize = response.body().size();
                        // Each element whose message equals "success", ignoring case, updates the
                        // labels; later elements overwrite earlier ones. Any other message is
                        // shown as a toast.
                        for (int i = 0; i < listSize; i++) {
                            if (response.body().get(i).getMessage().equalsIgnoreCase("success")) {
                                // For an nrc of "250" the label reads "250/ Hour Only".
                                tvItem1.setText(response.body().get(i).getNrc() + "/ Hour Only");
                                tvPricing.setText(response.body().get(i).getPricing_rule());
                                // A success without a data list keeps the labels but leaves the
                                // adapter as it was.
                                if (response.body().get(i).getData() != null) {
                                    alCategoryData = response.body().get(i).getData();
                                    initAdapter();
                                }
                            } else {
                                mActivity.showToast(response.body().get(i).getMessage());
                            }
                        }
                    }
                    // Hidden whether or not a body arrived. onFailure below also hides it and only
                    // logs the error.
                    mActivity.hideDialog();
                }

                @Override
                public void onFailure(Call<List<BaseResponseModel<List<CategoryDetailListModel>>>> call, Throwable t) {
                    mActivity.hideDialog();
                    Log.e("failureResult", t.toString());
                }
            });
        } catch (Exception e) {

        }
    }
}
