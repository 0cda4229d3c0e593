/*
 * Builds the home screen of a service-booking app: a sliding-up panel that holds a Google map and
 * a list of service categories, plus a field for choosing a branch location. onCreateView binds
 * the views and starts two Retrofit requests, one for the branch list and one for the category
 * list, whose callbacks fill shared fields. A third request, started through getCurrentLocation
 * from both the branch-list response and onResume, asks which branch covers the device's
 * sub-locality and writes that branch's name into etLocation. Tapping a category in onItemClick
 * stores the selected branch in shared preferences and swaps in FragmentSalon, but only once
 * etLocation holds a usable name.
 */
package com.draterio.callkaro.fragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sothree.slidinguppanel.ScrollableViewHelper;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.draterio.callkaro.R;
import com.draterio.callkaro.activity.ChangeLocationActivity;
import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.adapter.CategoryListAdapter;
import com.draterio.callkaro.adapter.HomeLocationAdapter;
import com.draterio.callkaro.adapter.LocationAdapter;
import com.draterio.callkaro.adapter.RepairMaintenanceAdapter;
import com.draterio.callkaro.interfaces.ApiInterface;
import com.draterio.callkaro.model.BaseResponseModel;
import com.draterio.callkaro.model.CategoryDataModel;
import com.draterio.callkaro.model.CategoryModel;
import com.draterio.callkaro.model.LocationModel;
import com.draterio.callkaro.model.MarkerDataModel;
import com.draterio.callkaro.model.ResponseModel;
import com.draterio.callkaro.model.ServicesModel;
import com.draterio.callkaro.network.ApiClient;
import com.draterio.callkaro.service.GPSTracker;
import com.draterio.callkaro.sharedpreferences.AppSharedPreferences;
import com.draterio.callkaro.utils.Utils;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Serves as the listener for category taps, view clicks, location-popup picks and map readiness,
 * so each callback below is reached through one of these interfaces.
 */
public class FragmentHome extends Fragment implements CategoryListAdapter.onClickItem, View.OnClickListener, HomeLocationAdapter.OnClick, OnMapReadyCallback {
    private AlertDialog alertDialog;
    private View mScrollingView;
    private ScrollView slData;
    /**
     * alCurrentLocationDetail holds the branch id string returned by the location lookup;
     * locationId holds the bm id of the branch whose name matches etLocation.
     */
    private String locationId, alCurrentLocationDetail;
    private ArrayList<ServicesModel> servicesModels;
    private RecyclerView rvRepairMaintenance, rvRepairMaintenanceTwo;
    private RecyclerView rvBeautyAndHealth, rvBeautyAndHealthTwo;
    private RepairMaintenanceAdapter repairMaintenanceAdapter, repairMaintenanceAdapterTwo;
    private SpotsDialog progressDialog;
    private DashboardActivity mActivity;
    private AppSharedPreferences appSharedPreferences;
    /**
     * Shared by all three response callbacks; each overwrites it with its own body size before
     * looping, so it only ever holds the count of the response handled last.
     */
    private int listSize;
    /**
     * Starts as an empty list in initVariable, so the matching loops and the popup check see zero
     * branches until the branch-list response replaces it.
     */
    private List<LocationModel> alLocationData;
    /**
     * Filled with three fixed latitude and longitude pairs in initVariable.
     */
    private ArrayList<MarkerDataModel> markersArray;
    private CategoryListAdapter categoryListAdapter;
    private List<CategoryDataModel> alCategoryData;
    private ArrayList<ServicesModel> serviceModelTwo;
    private RecyclerView.LayoutManager layoutManager, layoutManagerTwo, layoutManagerThree, layoutManagerFour;
    private LinearLayoutManager horizontalLayout, horizontalLayoutTwo, horizontalLayoutForBeauty, horizontalLayoutForBeautyTwo;
    private TextView tvToolBar, tvCurrentLoction, tvCategory;
    private RecyclerView rvTime;
    private HomeLocationAdapter homeLocationAdapter;
    private LocationAdapter adapter;
    private EditText etLocation, editTextConfirmOtp;
    /**
     * The most recently created location popup; clickEvent dismisses this one, so setLocation must
     * have run before a pick can arrive.
     */
    private Dialog dialog;
    private GPSTracker gpsTracker;
    private String completeCurrentLocation, currentLocation, completeCurrentAddress;
    private ArrayList<Double> markersArrayDummy;
    private TextView tvChange, buttonConfirm;
    private View view, customView;
    private LinearLayout llComingSoonData, main;
    private SlidingUpPanelLayout slidingLayout;

    /**
     * Request code passed with every location-permission request made here.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 123;
    private GoogleMap googleMap;
    /**
     * Set from GPS coordinates in initilizeMap; onMapReady reads it to place the camera and the
     * marker.
     */
    private LatLng currentPosition;
    private MapFragment mapview;
    private Marker myMarker;
    private Double stringLatitude, stringLongitude;
    private MapFragment mapView;
    /**
     * Found by id in the child fragment manager; the null check in initilizeMap keeps later
     * onResume calls from looking it up and requesting the map again.
     */
    private SupportMapFragment mapVieww;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);
        // Order matters: servicesModels must exist before the category response builds the
        // adapter, views must be bound before listeners are set, and initVariable must set
        // mActivity before the two requests call showDialog on it.
        addItemToRecyclerViewList();
        initViews(view);
        initVariable();
        getLocationData();
        getCategoryData();
        setListener();
        setSlidingPanel();
        return view;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setSlidingPanel() {
        // Captured so the anonymous listener can name this fragment in its transaction.
        final Fragment fragment = FragmentHome.this;
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                Log.e("Panel ::", "Changed State of panel Slide");
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                // Compares the enum constant's name case-insensitively; any other state, such as
                // EXPANDED or DRAGGING, leaves the fragment as it is.
                if (newState.name().equalsIgnoreCase("COLLAPSED")) {
                    // Shows this fragment again through a new transaction each time the panel
                    // collapses.
                    mActivity.getSupportFragmentManager().beginTransaction().show(fragment).commit();
                }
            }
        });

        slidingLayout.setNestedScrollingEnabled(true);
        slidingLayout.setHorizontalScrollBarEnabled(true);

        // Lets the panel ask a NestedScrollView how far it is scrolled, so a drag can pass between
        // the panel and its content.
        NestedScrollableViewHelper nestedScrollableViewHelper = new NestedScrollableViewHelper();
        slidingLayout.setScrollableViewHelper(nestedScrollableViewHelper);
    }

    public void initilizeMap() {
        try {
            // Loading map
            if (mapVieww == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // getMapAsync later calls onMapReady on this fragment once the map is ready.
                mapVieww = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
                mapVieww.getMapAsync(this);
            }

            // When tracking is off, currentPosition keeps its earlier value, which is null on the
            // first call.
            if (gpsTracker.getIsGPSTrackingEnabled()) {
                stringLatitude = gpsTracker.latitude;
                stringLongitude = gpsTracker.longitude;
                currentPosition = new LatLng(stringLatitude, stringLongitude);
            }
        } catch (Exception e) {
            // Any exception here is logged and the remaining setup steps are skipped.
            Log.d("exception:", e.toString());
        }
    }

    private void setListener() {
        // A click on etLocation opens the branch popup; a click on tvChange opens
        // ChangeLocationActivity.
        tvChange.setOnClickListener(this);
        etLocation.setOnClickListener(this);
    }

    private void setLocationAdapter() {
        // Builds a LocationAdapter over the current branch list, tied to the etLocation view id.
        adapter = new LocationAdapter(mActivity, R.layout.fragment_home, R.id.etLocation, alLocationData);
    }

    private void setLocation() {
        // Opens a title-less dialog listing alLocationData in a vertical RecyclerView; a pick
        // reaches clickEvent through HomeLocationAdapter.
        dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(mActivity.LAYOUT_INFLATER_SERVICE);
        customView = inflater.inflate(R.layout.popup, null);
        rvTime = (RecyclerView) customView.findViewById(R.id.rvTime);
        layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        rvTime.setLayoutManager(layoutManager);
        rvTime.setNestedScrollingEnabled(true);
        homeLocationAdapter = new HomeLocationAdapter(mActivity, alLocationData, this);
        rvTime.setAdapter(homeLocationAdapter);
        dialog.setContentView(customView);
        dialog.show();
    }

    private void initAdapter() {
        // Runs again for each successful category entry, so the list shows the newest
        // alCategoryData.
        layoutManager = new LinearLayoutManager(mActivity);
        rvRepairMaintenance.setLayoutManager(layoutManager);
        rvRepairMaintenance.setNestedScrollingEnabled(true);
        // The location id is read here as a String, so a branch stored later by onItemClick
        // reaches this adapter only when initAdapter runs again.
        repairMaintenanceAdapter = new RepairMaintenanceAdapter(alCategoryData, servicesModels, mActivity, appSharedPreferences.getString("key_location_id"), FragmentHome.this);
        rvRepairMaintenance.setAdapter(repairMaintenanceAdapter);
    }

    /**
     * When GPS tracking is on, reads the sub-locality, locality and full address, shows the
     * address, then asks the server which branch covers the sub-locality; called from onResume and
     * from each successful branch-list entry.
     */
    public void getCurrentLocation() {
        try {
            if (gpsTracker.getIsGPSTrackingEnabled()) {
                // String.valueOf turns a null result into the text "null" instead of throwing, so
                // currentLocation is not null after this line.
                currentLocation = String.valueOf(gpsTracker.getSubLocality(mActivity));
                completeCurrentLocation = String.valueOf(gpsTracker.getLocality(mActivity));
                completeCurrentAddress = String.valueOf(gpsTracker.getAddressLine(mActivity));
                tvCurrentLoction.setText(completeCurrentAddress);
                // Must follow the assignment of currentLocation, because getLocationId encodes it
                // as the request value.
                getLocationId();
                Log.d("homelocality::", currentLocation.toString());
            }
        } catch (Exception e) {
        }
    }

    private void initVariable() {
        // Casts the host to DashboardActivity; progress dialogs and toasts in this fragment all go
        // through that activity.
        mActivity = (DashboardActivity) getActivity();
        gpsTracker = new GPSTracker(mActivity);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(getActivity());
        // Clears the stored branch name each time the view is created, so a name is stored again
        // only after a category tap in onItemClick.
        appSharedPreferences.putString("key_location_name", "");
        // The toolbar lives in the activity's layout, so it is looked up through mActivity rather
        // than this fragment's view.
        tvToolBar = (TextView) mActivity.findViewById(R.id.tvToolBar);
        tvToolBar.setText("Book Your Service");
        alLocationData = new ArrayList<>();
        markersArray = new ArrayList<>();
        markersArrayDummy = new ArrayList<>();
        markersArray.add(new MarkerDataModel(19.354979, 84.986732));
        markersArray.add(new MarkerDataModel(23.905445, 87.524620));
        markersArray.add(new MarkerDataModel(20.296059, 85.824539));
    }

    private void initViews(View view) {
        slidingLayout = (SlidingUpPanelLayout) view.findViewById(R.id.sliding_layout);
        rvRepairMaintenance = (RecyclerView) view.findViewById(R.id.rv_repair_maintenance);
        slData = (ScrollView) view.findViewById(R.id.slData);
        etLocation = (EditText) view.findViewById(R.id.etLocation);
        tvChange = (TextView) view.findViewById(R.id.tvChange);
        tvCurrentLoction = (TextView) view.findViewById(R.id.tvCurrentLoction);
    }

    private void addItemToRecyclerViewList() {
        servicesModels = new ArrayList<>();
        // Four fixed service images in display order; the category adapter receives this list next
        // to the server data.
        ServicesModel servicesModel = new ServicesModel(R.drawable.electrician);
        ServicesModel servicesModel1 = new ServicesModel(R.drawable.plumber);
        ServicesModel servicesModel2 = new ServicesModel(R.drawable.carpenter);
        ServicesModel servicesModel3 = new ServicesModel(R.drawable.ac_service_repair);
        servicesModels.add(servicesModel);
        servicesModels.add(servicesModel1);
        servicesModels.add(servicesModel2);
        servicesModels.add(servicesModel3);
    }

    private void getLocationData() {
        // Shows the activity's progress dialog; both the response and the failure callback hide
        // it.
        mActivity.showDialog();
        try {
            Map<String, String> params = new HashMap<>();
            // Base64.DEFAULT appends a newline. For example, "0" is sent as "MA==" followed
            // by a newline.
            String function = Base64.encodeToString("get_branch_data".getBytes("UTF-8"), Base64.DEFAULT);
            String request_id = Base64.encodeToString("0".getBytes("UTF-8"), Base64.DEFAULT);
            params.put("function", function);
            params.put("request_id", request_id);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<ResponseModel>> callLocation = apiInterface.getLocationData();
            callLocation.enqueue(new Callback<List<ResponseModel>>() {
                @Override
                public void onResponse(Call<List<ResponseModel>> call, retrofit2.Response<List<ResponseModel>> response) {
                    // A null body is passed over here with no toast.
                    if (response.body() != null) {
                        listSize = response.body().size();
                        for (int i = 0; i < listSize; i++) {
                            // Each entry with error code "0" replaces the branch list and starts a
                            // fresh current-location lookup, so a body with two such entries sends
                            // two lookups; any other code shows that entry's message.
                            if (response.body().get(i).getErrorCode().equalsIgnoreCase("0")) {
                                alLocationData = response.body().get(i).getData();
                                getCurrentLocation();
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

    private void getCategoryData() {
        mActivity.showDialog();
        try {
            Map<String, String> params = new HashMap<>();
            String function = Base64.encodeToString("productWithCategory".getBytes("UTF-8"), Base64.DEFAULT);
            String request_id = Base64.encodeToString("1".getBytes("UTF-8"), Base64.DEFAULT);
            params.put("function", function);
            params.put("request_id", request_id);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            // These encoded values are handed to getCategoryData as its request map.
            Call<List<CategoryModel>> callLocation = apiInterface.getCategoryData(params);
            callLocation.enqueue(new Callback<List<CategoryModel>>() {
                @Override
                public void onResponse(Call<List<CategoryModel>> call, retrofit2.Response<List<CategoryModel>> response) {
                    if (response.body() != null) {
                        listSize = response.body().size();
                        for (int i = 0; i < listSize; i++) {
                            // For example, a body of two entries with codes "0" and then "5"
                            // builds the adapter from the first entry's data and then toasts the
                            // second entry's message.
                            if (response.body().get(i).getErrorCode().equalsIgnoreCase("0")) {
                                alCategoryData = response.body().get(i).getData();
                                initAdapter();
                            } else {
                                mActivity.showToast(response.body().get(i).getMessage());
                            }
                        }
                    } else {
                        // Of the three requests, only this one toasts on a null body.
                        mActivity.showToast("Server Error");
                    }
                    mActivity.hideDialog();
                }

                @Override
                public void onFailure(Call<List<CategoryModel>> call, Throwable t) {
                    mActivity.hideDialog();
                    Log.e("failureResult", t.toString());
                }
            });
        } catch (Exception e) {
        }
    }

    private void getLocationId() {
        mActivity.showDialog();
        try {
            Map<String, String> params = new HashMap<>();
            String function = Base64.encodeToString("google_location".getBytes("UTF-8"), Base64.DEFAULT);
            // currentLocation must already be set by getCurrentLocation; the server receives its
            // UTF-8 bytes in Base64.
            String custLocation = Base64.encodeToString(currentLocation.getBytes("UTF-8"), Base64.DEFAULT);
            params.put("function", function);
            params.put("cust_location", custLocation);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<BaseResponseModel<String>>> callLocation = apiInterface.getLocationDetail(params);
            callLocation.enqueue(new Callback<List<BaseResponseModel<String>>>() {
                @Override
                public void onResponse(Call<List<BaseResponseModel<String>>> call, retrofit2.Response<List<BaseResponseModel<String>>> response) {
                    if (response.body() != null) {
                        listSize = response.body().size();
                        for (int i = 0; i < listSize; i++) {
                            // On success the returned id is compared, ignoring case, with the bm
                            // id of every branch; each match writes that branch's name into
                            // etLocation, so with duplicate ids the last one wins.
                            if (response.body().get(i).getErrorCode().equalsIgnoreCase("0")) {
                                alCurrentLocationDetail = response.body().get(i).getData();
                                for (LocationModel location : alLocationData) {
                                    if (location.getBmId().equalsIgnoreCase(alCurrentLocationDetail)) {
                                        etLocation.setText(location.getName().toString());
                                    }
                                }
                            } else {
                                // This exact text is what onItemClick treats as no selection.
                                etLocation.setText("Location Not Found (Tap Here To Select)");
                            }
                        }
                    }
                    mActivity.hideDialog();
                }

                @Override
                public void onFailure(Call<List<BaseResponseModel<String>>> call, Throwable t) {
                    mActivity.hideDialog();
                    Log.e("failureResult", t.toString());
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onItemClick(String locId, String prodId, String catId, String location) {
        // Rejects the placeholder text and an empty field, ignoring case; any other text passes,
        // even one that matches no branch.
        if (!etLocation.getText().toString().equalsIgnoreCase("Location Not Found (Tap Here To Select)")
                && !etLocation.getText().toString().equalsIgnoreCase("")) {
            // Saves the matching branch in shared preferences before the switch; the new fragment
            // itself gets its ids from the tapped item's arguments.
            getLocationId(alLocationData);
            FragmentSalon fragmentSalon = new FragmentSalon();
            Bundle args = new Bundle();
            // service_name carries the location argument of this callback.
            args.putString("service_name", location);
            args.putString("cat_id", catId);
            args.putString("prod_id", prodId);
            args.putString("location_id", locId);
            fragmentSalon.setArguments(args);
            Utils.replaceFragment(mActivity, R.id.ll_container, fragmentSalon);
        } else {
            mActivity.showToast("Please select Location");
        }
    }

    /**
     * Scans every branch and, where its name equals etLocation's text exactly and with case, saves
     * its bm id and the name; with duplicate names the last match wins, and no match leaves the
     * stored values unchanged.
     */
    private void getLocationId(List<LocationModel> alLocationData) {
        for (int i = 0; i < alLocationData.size(); i++) {
            if (!etLocation.getText().toString().equals("")) {
                if (alLocationData.get(i).getName().equals(etLocation.getText().toString())) {
                    locationId = alLocationData.get(i).getBmId();
                    appSharedPreferences.putString("key_location_id", locationId);
                    appSharedPreferences.putString("key_location_name", etLocation.getText().toString());
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.etLocation:
                // A null or empty branch list means no successful branch response yet, so a toast
                // is shown instead of the popup.
                if (alLocationData == null || alLocationData.size() == 0)
                    mActivity.showToast("No Location Found");
                else
                    setLocation();
                break;
            case R.id.tvChange:
                Intent intent = new Intent(mActivity, ChangeLocationActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void clickEvent(String locationName) {
        // Receives the picked branch name from the popup; this text is what onItemClick later
        // matches against alLocationData.
        etLocation.setText(locationName);
        dialog.dismiss();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // for Set Map Type
        googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Either a fine or a coarse grant is enough here, while onResume only goes on with a fine
        // grant.
        if (ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // for Show Our Location Enable
            googleMap.setMyLocationEnabled(true);

            // for Show TrafficEnabled In Map
            googleMap.setTrafficEnabled(true);

            //for Show Indoor Map
            googleMap.setIndoorEnabled(true);

            // for Show Buildings
            googleMap.setBuildingsEnabled(true);

            // for Show Zoom Control
            googleMap.getUiSettings().setZoomControlsEnabled(true);

            // currentPosition is set only in initilizeMap while GPS tracking is enabled; without it
            // the camera stays where it is and no marker is placed.
            if (currentPosition != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLng(currentPosition));
                // The second move keeps the target just set and applies zoom 17, bearing 30
                // degrees and tilt 45 degrees.
                googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(
                        googleMap.getCameraPosition().target).zoom(17).bearing(30).tilt(45).build()));

                // The added marker is kept in myMarker.
                myMarker = googleMap.addMarker(new MarkerOptions().position(currentPosition)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.plumber_marker)).title("Hello world"));
            }
        }
    }

    /**
     * Anchor 0.5, 0.5 centers the icon on the point rather than standing it on it; googleMap must
     * be set, so this can only run after onMapReady.
     */
    protected Marker createMarker(double latitude, double longitude) {
        return googleMap.addMarker(new MarkerOptions()
                .position(new LatLng(latitude, longitude))
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_launcher)));
    }

    /**
     * Below API 23 location permission is granted at install, so value becomes true; on 23 and
     * above value stays false, and when fine location is missing the method shows a rationale
     * dialog or asks for the permission directly.
     */
    private boolean checkPermission() {
        boolean value = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // The system asks for a rationale when the user has turned the request down
                // before; the dialog's "yes" button then repeats the request.
                if (shouldShowRequestPermissionRationale(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                    new AlertDialog.Builder(mActivity).setTitle("Permission necessary")
                            .setMessage("Location permission is necessary!!!")
                            .setPositiveButton("yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                                }
                            }).create().show();
                } else {
                    requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                }
            }
        } else
            value = true;

        return value;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so map setup and the current-location lookup repeat each time the
        // fragment comes back.
        if (ContextCompat.checkSelfPermission(mActivity, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initilizeMap();
            getCurrentLocation();
        } else
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
    }

    /**
     * Tells the sliding panel how far its scrollable child is from the edge the panel is moving
     * toward.
     */
    public class NestedScrollableViewHelper extends ScrollableViewHelper {
        @Override
        public int getScrollableViewScrollPosition(View scrollableView, boolean isSlidingUp) {
            if (scrollableView instanceof NestedScrollView) {

                if (isSlidingUp) {
                    // When sliding up, the distance is the scroll offset from the top.
                    return scrollableView.getScrollY();
                } else {
                    NestedScrollView nsv = ((NestedScrollView) scrollableView);
                    View child = nsv.getChildAt(0);

                    // When sliding down, it is the space left below the visible area; for example
                    // a child bottom of 1200 px, a height of 800 and a scrollY of 300 give 1200 -
                    // (800 + 300) = 100.
                    return (child.getBottom() - (nsv.getHeight() + nsv.getScrollY()));
                }
            } else {
                // Any other kind of view reports 0.
                return 0;
            }
        }
    }

    public void setScrollingView(View view) {
        mScrollingView = view;
    }
}
