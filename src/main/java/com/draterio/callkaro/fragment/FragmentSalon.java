/*
 * Shows the booking screen for one service: a map centred on the device, the device's address,
 * pricing text and a list of detail items fetched from the server, plus a proceed button that
 * opens the next booking step. onCreateView reads four string arguments, wires the views, starts
 * the asynchronous detail request, asks the map fragment for its map and fills in the address. The
 * detail callback later fills the pricing views and builds the list adapter, while onMapReady
 * positions the camera from the position captured during map setup. The setup steps must run in
 * the order shown because later steps use fields set by earlier ones. A helper reports whether a
 * list or scroll view is scrolled away from its top.
 */
package com.draterio.callkaro.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.widget.ViewDragHelper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.draterio.callkaro.R;
import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.adapter.SalonAdapter;
import com.draterio.callkaro.interfaces.ApiInterface;
import com.draterio.callkaro.model.CategoryDetailListModel;
import com.draterio.callkaro.model.CategoryDetailModel;
import com.draterio.callkaro.network.ApiClient;
import com.draterio.callkaro.service.GPSTracker;
import com.draterio.callkaro.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentSalon extends Fragment implements View.OnClickListener, OnMapReadyCallback {

    private GoogleMap googleMap;
    private View view;
    /**
     * Hosting activity, set in initView; setToolBar finds the toolbar title through it, and
     * onClick and initAdapter pass it on.
     */
    private DashboardActivity dashboardActivity;
    /**
     * Same hosting activity, but set only in setData; the progress dialog, toasts, GPS tracker and
     * permission checks use it, so none of them can run before setData.
     */
    private DashboardActivity mActivity;
    private GPSTracker gpsTracker;
    private TextView tvItem1, tvCurrentLoction, tvItem2, tvItem3, tvItem4, tvType, tvPricingRule, tvPricing, tvProceed, tvToolBar;
    /**
     * Coordinates copied from the GPS tracker once, during initilizeMap; this class does not
     * refresh them afterwards.
     */
    private double stringLatitude;
    private double stringLongitude;
    /**
     * Built from those coordinates and read later by onMapReady; stays null when tracking was off
     * at setup.
     */
    private LatLng currentPosition;
    private String completeCurrentAddress;
    private SlidingUpPanelLayout sliding_layout;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView rvSalon;
    /**
     * Number of elements in the last detail response body, used as the loop bound in the callback.
     */
    private int listSize;
    /**
     * Detail rows from the last successful response element that carried data; handed to the
     * adapter by initAdapter.
     */
    private List<CategoryDetailListModel> alCategoryData;
    /**
     * Map fragment found in the child fragment manager; once set, it stops a second getMapAsync
     * request.
     */
    private SupportMapFragment mapView;
    private float mPrevMotionX;
    private float mPrevMotionY;
    private float mInitialMotionX;
    private float mInitialMotionY;
    private boolean isChildHandlingTouch;
    private ViewDragHelper mDragHelper;
    private float mSlideOffset;
    private int aa;
    /**
     * View checked by isChildScrolling; while null, that check reports not scrolling.
     */
    private View mScrollingView;
    private LinearLayout main;
    private SalonAdapter salonAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<String> dummyData;
    /**
     * Copied from the fragment arguments; categoryId, ProductId and locationId are forwarded to
     * the next step, and ProductId and locationId also go into the detail request.
     */
    private String serviceName, categoryId, ProductId, locationId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_salon, container, false);
        // getArguments must be non-null and hold all four keys; a missing key makes get return
        // null and toString throw, so the fragment cannot be built without them.
        Bundle args = getArguments();
        serviceName = args.get("service_name").toString();
        categoryId = args.get("cat_id").toString();
        ProductId = args.get("prod_id").toString();
        locationId = args.get("location_id").toString();

        // Order matters: initView sets dashboardActivity for setToolBar, setData sets mActivity
        // for the request and the GPS tracker, and initilizeMap creates the tracker that
        // getCurrentLocation reads.
        initView();
        setToolBar();
        setData();
        setListeners();
        getCategoryDetailData();
        initilizeMap(view);
        getCurrentLocation();
        main = new LinearLayout(mActivity) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                System.out.println("Event - onInterceptTouchEvent");
                return super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean dispatchTouchEvent(MotionEvent ev) {
                System.out.println("Event - dispatchTouchEvent");
                return super.dispatchTouchEvent(ev);
            }
        };
        return view;
    }


    private void setData() {
        tvType.setText(serviceName);

        // mActivity is assigned here rather than in initView, so every use of mActivity has to
        // come after this method.
        mActivity = (DashboardActivity) getActivity();
    }

    private void setToolBar() {
        tvToolBar = (TextView) dashboardActivity.findViewById(R.id.tvToolBar);
        tvToolBar.setText("Book " + serviceName + " Service");
    }


    private void setListeners() {
        tvProceed.setOnClickListener(this);
    }

    /**
     * function to get current address of user/device
     */
    private void getCurrentLocation() {
        try {
            // The address label is set only when tracking is enabled; any exception from the
            // tracker is dropped and the label keeps its layout text.
            if (gpsTracker.getIsGPSTrackingEnabled()) {
                completeCurrentAddress = String.valueOf(gpsTracker.getAddressLine(mActivity));
                tvCurrentLoction.setText(completeCurrentAddress);
            }

        } catch (Exception es) {
        }
    }


    private void initView() {
        dashboardActivity = (DashboardActivity) getActivity();
        tvItem1 = (TextView) view.findViewById(R.id.tvItem1);
        sliding_layout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        tvType = (TextView) view.findViewById(R.id.tvType);
        tvProceed = (TextView) view.findViewById(R.id.tvProceed);
        tvPricing = (TextView) view.findViewById(R.id.tvPricing);
        tvPricingRule = (TextView) view.findViewById(R.id.tvPricingRule);
        tvCurrentLoction = (TextView) view.findViewById(R.id.tvCurrentLoction);
    }

    private void initAdapter() {
        rvSalon = (RecyclerView) view.findViewById(R.id.rv_salon);
        // The RecyclerView gets a default LinearLayoutManager, which lays items out vertically.
        layoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // A new adapter is built on every call, so each successful response element with data
        // replaces the list shown.
        SalonAdapter salonAdapter = new SalonAdapter(dashboardActivity, alCategoryData);
        rvSalon.setLayoutManager(layoutManager);
        rvSalon.setAdapter(salonAdapter);
    }


    private void initilizeMap(View view) {
        // The tracker is created here, before getCurrentLocation, which depends on it.
        gpsTracker = new GPSTracker(mActivity);


        try {
            // Loading map
            if (mapView == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

                // getMapAsync later delivers the map to onMapReady on this fragment; the mapView
                // check limits this to one request per fragment instance.
                mapView = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
                mapView.getMapAsync(this);
            }

            // The position is captured now; onMapReady may run after this and uses whatever was
            // stored.
            if (gpsTracker.getIsGPSTrackingEnabled()) {
                stringLatitude = gpsTracker.latitude;
                stringLongitude = gpsTracker.longitude;
                currentPosition = new LatLng(stringLatitude, stringLongitude);
            }
        } catch (Exception e) {
            Log.d("exception:", e.toString());
        }

    }

    @Override
    public void onClick(View v) {
        // Only the proceed label is handled; the next fragment receives the ids under different
        // keys (category_id, product_id, serviceName) than the ones this fragment read.
        switch (v.getId()) {
            case R.id.tvProceed:
                FragmentServiceName fragmentServiceName = new FragmentServiceName();
                Bundle args = new Bundle();
                args.putString("category_id", categoryId);
                args.putString("product_id", ProductId);
                args.putString("location_id", locationId);
                args.putString("serviceName", serviceName);
                fragmentServiceName.setArguments(args);
                Utils.replaceFragment(dashboardActivity, R.id.ll_container, fragmentServiceName);
                break;
            default:
                break;
        }
    }


    //get Category Detail API

    private void getCategoryDetailData() {
        // Both callbacks hide the dialog, so it stays up until the request finishes.
        mActivity.showDialog();
        try {
            Map<String, String> params = new HashMap<>();

            // The server's function name is sent Base64-encoded; Base64.DEFAULT ends the encoded
            // text with a line break.
            String function = Base64.encodeToString("productfeature".getBytes("UTF-8"), Base64.DEFAULT);
            params.put("function", function);

            // The product id is sent as request_id and the location id as branch_id.
            params.put("request_id", ProductId);

            params.put("branch_id", locationId);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

            Call<List<CategoryDetailModel>> callLocation = apiInterface.getCategoryDetail(params);

            // Retrofit runs the call off the main thread and, on Android, delivers these callbacks
            // on the main thread, so they can update views directly.
            callLocation.enqueue(new Callback<List<CategoryDetailModel>>() {
                @Override
                public void onResponse(Call<List<CategoryDetailModel>> call, Response<List<CategoryDetailModel>> response) {
                    // A null body, as for a non-success HTTP status, only shows a generic toast.
                    if (response.body() != null) {
                        listSize = response.body().size();

                        //Start Iterrating data
                        for (int i = 0; i < listSize; i++) {
                            // Each element is judged by its own message, compared ignoring case.
                            // Example: for a body of two elements, the first with message SUCCESS
                            // and data and the second with message failed, the pricing views and
                            // list are filled from the first and then failed is shown as a toast.
                            if (response.body().get(i).getMessage().equalsIgnoreCase("success")) {
                                if (response.body().get(i).getNrc() != null) {
                                    // Example: an nrc of 200 shows as 200/ Hour Only, parsed as
                                    // HTML.
                                    tvItem1.setText(Html.fromHtml(response.body().get(i).getNrc() + "/ Hour Only"));
                                }
                                if (response.body().get(i).getPricing_rule() != null) {
                                    // The pricing-rule heading is only made visible here; nothing
                                    // in this class hides it again.
                                    tvPricingRule.setVisibility(View.VISIBLE);
                                    tvPricing.setText(Html.fromHtml(response.body().get(i).getPricing_rule()));
                                }
                                if (response.body().get(i).getData() != null) {
                                    alCategoryData = response.body().get(i).getData();
                                    initAdapter();
                                }
                            } else {
                                mActivity.showToast(response.body().get(i).getMessage());
                            }
                        }

                    } else {
                        mActivity.showToast("Server Error");
                    }
                    mActivity.hideDialog();
                }

                @Override
                public void onFailure(Call<List<CategoryDetailModel>> call, Throwable t) {
                    // On a network failure only the log records it; the user sees no toast.
                    mActivity.hideDialog();
                    Log.e("failureResult", t.toString());
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Either fine or coarse permission is enough; with neither, the map keeps its default
        // layers and the camera is not moved.
        int result1 = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION);
        int result2 = ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (result1 == PackageManager.PERMISSION_GRANTED || result2 == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            googleMap.setTrafficEnabled(true);
            googleMap.setIndoorEnabled(true);
            googleMap.setBuildingsEnabled(true);
            googleMap.getUiSettings().setZoomControlsEnabled(true);
            // currentPosition is set only while GPS tracking is enabled; without it the camera
            // stays where it is.
            if (currentPosition != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(currentPosition));
                // The second move reads the target just set by the first, so it keeps the device
                // position while applying zoom 17, bearing 30 and tilt 45.
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(googleMap.getCameraPosition().target).zoom(17)      // Sets the zoom
                        .bearing(30)                // Sets the orientation of the camera
                        .tilt(45)                   // Sets the tilt of the camera to 45 degrees
                        .build()));
            }

        }
    }

    /**
     * Adds a marker whose launcher icon is centred on the point by the 0.5, 0.5 anchor; googleMap
     * must already be set by onMapReady.
     */
    protected Marker createMarker(double latitude, double longitude) {

        return googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher)));
    }


    /**
     * Set the view that is used to determine whether the
     * child is currently scrolled away from its top.
     *
     * @param scrollingView Scrolling view to test for proper nested
     *                      scrolling behavior
     */
    public void setScrollingView(View scrollingView) {
        mScrollingView = scrollingView;
    }


    // Returns true when the scrolling view is not at its top position
    private boolean isChildScrolling() {
        if (mScrollingView == null) {
            return false;
        }
        // A RecyclerView must use a LinearLayoutManager here, or the cast throws.
        if (mScrollingView instanceof RecyclerView) {
            RecyclerView rv = (RecyclerView) mScrollingView;
            final LinearLayoutManager layoutManager =
                    (LinearLayoutManager) rv.getLayoutManager();
            final int firstVisiblePosition =
                    layoutManager.findFirstVisibleItemPosition();
            // Any first visible item past position 0 means the list is scrolled.
            if (firstVisiblePosition > 0) {
                return true;
            }
            View v = rv.getChildAt(0);
            // At position 0 the product term is zero, so top is minus the first child's top.
            // Example: a child top of -12 gives top 12, so the list counts as scrolled; with no
            // children, top is 0.
            final int top = v == null ? 0 :
                    -v.getTop() + firstVisiblePosition * v.getHeight();
            if (top > 0) {
                return true;
            }
        } else if (mScrollingView instanceof ListView) {
            ListView lv = (ListView) mScrollingView;
            if (lv.getFirstVisiblePosition() > 0) {
                return true;
            }
            View v = lv.getChildAt(0);
            // Same test as for RecyclerView; at position 0 the height term drops out.
            final int top = v == null ? 0 : -v.getTop() +
                    lv.getFirstVisiblePosition() * lv.getHeight();
            if (top > 0) {
                return true;
            }
        } else if (mScrollingView instanceof ScrollView) {
            // A ScrollView counts as scrolled once its scroll offset is positive.
            if (mScrollingView.getScrollY() > 0) {
                return true;
            }
        } else {
            // Any other view type is treated as being at its top.
            return false;
        }
        return false;
    }

}
