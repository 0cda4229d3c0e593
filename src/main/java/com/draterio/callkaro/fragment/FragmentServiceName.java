/*
 * Shows a booking form for one service, fills its title and branch from the fragment arguments and
 * stored preferences, and books the service after the phone number is confirmed by a one-time
 * code. Clicks drive the flow: the branch edit loads branches into the autocomplete field, the
 * time field loads slots into a dialog list, the date field opens a picker, and booking runs the
 * form checks, then requests a code, then opens a code dialog whose confirm button posts the
 * booking. Each server call is a queued Retrofit call whose callback walks a list of result items
 * and overwrites the shared listSize field. The time, code and booking calls show the activity's
 * progress dialog before sending and hide it in both callbacks. A successful booking replaces the
 * screen with the booking fragment.
 */
package com.draterio.callkaro.fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.draterio.callkaro.R;
import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.adapter.LocationAdapter;
import com.draterio.callkaro.adapter.TimeAdapter;
import com.draterio.callkaro.interfaces.ApiInterface;
import com.draterio.callkaro.model.BookingServiceModel;
import com.draterio.callkaro.model.LocationModel;
import com.draterio.callkaro.model.LoginModel;
import com.draterio.callkaro.model.ResponseModel;
import com.draterio.callkaro.model.TimeDataModel;
import com.draterio.callkaro.model.TimeModel;
import com.draterio.callkaro.network.ApiClient;
import com.draterio.callkaro.sharedpreferences.AppSharedPreferences;
import com.draterio.callkaro.utils.DatePickerFragment;
import com.draterio.callkaro.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FragmentServiceName extends Fragment implements View.OnClickListener, TimeAdapter.OnClick {
    private Calendar myCalendar;
    private DashboardActivity dashboardActivity;
    private TextView tvEditLocation, tv_calender, tv_alarm, tvBookNow,buttonConfirm;
    private AppSharedPreferences appSharedPreferences;
    private LinearLayoutManager layoutManager;
    private TimeAdapter adapter;
    /**
     * Item count of the latest server response; every callback overwrites it before looping.
     */
    private int listSize;
    private AutoCompleteTextView tv_current_location;
    private LocationAdapter locationAdapter;
    private List<LocationModel> alLocationData;
    private String locationId, userId, categoryId, ProductId,strOtp,serviceName;
    private TextView tvToolBar;
    private List<TimeDataModel> alTimeData;
    /**
     * Set once in setCurrentDate when the view is created, then sent with the booking as the
     * meeting date.
     */
    private String formattedDate;
    private EditText etName, etPhone, etMail, etDescription, etAddress,editTextConfirmOtp;
    private LinearLayout llService;
    private PopupWindow popupWindow;
    private Button closePopupBtn;
    private ArrayList alTime;
    /**
     * Time-slot dialog: built in updateLabel, shown in initAdapter once slots arrive, and
     * dismissed in clickEvent.
     */
    private Dialog dialog;
    private RecyclerView rvTime;
    private View customView;
    /**
     * Code-entry dialog: created in confirmOtp and dismissed at the start of getBookNowApi.
     */
    private AlertDialog alertDialog;
    /**
     * Bounds read by setTimeList with the 12-hour "hh:mm aa" pattern.
     */
    String time1 = "00:00 AM";
    String date2 = "26/02/2011";
    String time2 = "12:00 PM";


    /**
     * method to initialize view
     *
     * @param inflater  create view
     * @param container get view
     * @param savedInstanceState save instance
     * @return get view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_selected_service_name, container, false);
        dashboardActivity = (DashboardActivity) getActivity();
        // initView must follow the activity cast, because it finds the toolbar title and the
        // preferences through the activity; setData must follow initView, because it writes into
        // those views.
        initView(view);
        setListeners();
        setTimeList();
        setCurrentDate();
        setData();
        return view;
    }

    private void setLocationAdapter() {
        // A new adapter is built over the current branch list on every successful load, replacing
        // the previous one.
        locationAdapter = new LocationAdapter(dashboardActivity,R.layout.fragment_selected_service_name, R.id.tv_current_location, alLocationData);
        tv_current_location.setAdapter(locationAdapter);
    }

    private void setData() {
        Bundle args = getArguments();
        // Each of the four keys must be present: get returns null for a missing key and toString
        // on it throws NullPointerException.
        categoryId = args.get("category_id").toString();
        ProductId = args.get("product_id").toString();
        serviceName=args.get("serviceName").toString();
        // This starting value is replaced whenever getLocationId matches the field text to a
        // branch.
        locationId = args.get("location_id").toString();

        tvToolBar.setText(serviceName);
        // Prefills the last branch name stored by getLocationId, so the booking can reuse its
        // stored id without a new lookup.
        tv_current_location.setText(appSharedPreferences.getString("key_location_name"));

    }

    /**
     * method to get current date
     */
    private void setCurrentDate() {

        Date c = Calendar.getInstance().getTime();
        System.out.println("Current time => " + c);

        // Formats as two-digit day, three-letter month in the default locale and four-digit year,
        // joined by hyphens.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        formattedDate = df.format(c);
    }

    /**
     * method to set time list
     */
    private void setTimeList() {

        String format = "hh:mm aa";

        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date dateObj1;

        Date dateObj2 = null;
        try {
            dateObj1 = sdf.parse(time1);
            dateObj2 = sdf.parse(time2);
            System.out.println("Date Start: " + dateObj1);
            System.out.println("Date End: " + dateObj2);

            long starttime = dateObj1.getTime();
            long endtime = dateObj2.getTime();
            // One hour in milliseconds: 60 * 60 * 1000 = 3,600,000.
            long additiontime = 60 * 60 * 1000;

            // Steps one hour at a time from the start up to but not including the end, so a span
            // of n whole hours prints n slots.
            for (long time = starttime; time < endtime; time = time + additiontime) {

                Date d = new Date(time);
                System.out.println("Hour Slot --->" + d);
            }

        } catch (Exception e) {

        }
    }

    private void getLocationData() {

        try {
            Map<String, String> params = new HashMap<>();
            String function = Base64.encodeToString("get_branch_data".getBytes("UTF-8"), Base64.DEFAULT);
            String requestId = Base64.encodeToString("0".getBytes("UTF-8"), Base64.DEFAULT);
            params.put("function", function);
            params.put("request_id", requestId);


            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<ResponseModel>> callLocation = apiInterface.getLocationData();
            callLocation.enqueue(new Callback<List<ResponseModel>>() {
                @Override
                public void onResponse(Call<List<ResponseModel>> call, Response<List<ResponseModel>> response) {
                    // Retrofit gives a null body for a non-success status, which shows the generic
                    // error toast here.
                    if (response.body() != null) {
                        listSize = response.body().size();
                        for (int i = 0; i < listSize; i++) {
                            // Items are checked one by one; an error code of "0" takes the data,
                            // so a later good item replaces the list taken from an earlier one.
                            if (response.body().get(i).getErrorCode().equalsIgnoreCase("0")) {

                                alLocationData = response.body().get(i).getData();
                                setLocationAdapter();
                                // The id is resolved against the name in the field now, and again
                                // when booking, for a name typed or picked later.
                                getLocationId(alLocationData);
                            } else {
                                dashboardActivity.showToast(response.body().get(i).getMessage());
                            }
                        }

                    } else {
                        dashboardActivity.showToast("Server Error");
                    }

                }

                @Override
                public void onFailure(Call<List<ResponseModel>> call, Throwable t) {
                    Log.e("failureResult", t.toString());
                }
            });


        } catch (Exception e) {

        }
    }

    /**
     * method to get location id
     * @param alLocationData get list
     */
    private void getLocationId(List<LocationModel> alLocationData) {
        // Linear scan for an exact, case-sensitive name match. On a match the id is kept in the
        // field and the id and name go to preferences. With no match nothing changes, so the
        // previously stored id stays in use. With duplicate names the last match wins.
        for (int i = 0; i < alLocationData.size(); i++) {
            // An empty field never matches, so the stored branch is left as it was.
            if (!tv_current_location.getText().toString().equals("")){
            if (alLocationData.get(i).getName().equals(tv_current_location.getText().toString())) {
                locationId = (alLocationData.get(i).getBmId());
                appSharedPreferences.putString("key_location_id",locationId);
                appSharedPreferences.putString("key_location_name",tv_current_location.getText().toString());
            }}

        }

    }

    /**
     * method to implement click listener
     */
    private void setListeners() {
        // All four views share this fragment's onClick, which tells them apart by view id.
        tvEditLocation.setOnClickListener(this);
        tv_calender.setOnClickListener(this);
        tvBookNow.setOnClickListener(this);
        tv_alarm.setOnClickListener(this);
    }

    /**
     * method to find view by id
     *
     * @param view inflate view
     */
    private void initView(View view) {

        myCalendar = Calendar.getInstance();
        tvToolBar = (TextView) dashboardActivity.findViewById(R.id.tvToolBar);
        alLocationData = new ArrayList<>();
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(dashboardActivity);
        tvEditLocation = (TextView) view.findViewById(R.id.tvEditLocation);
        tv_current_location = (AutoCompleteTextView) view.findViewById(R.id.tv_current_location);
        tv_calender = (TextView) view.findViewById(R.id.tv_calender);
        tv_alarm = (TextView) view.findViewById(R.id.tv_alarm);
        etName = (EditText) view.findViewById(R.id.etName);
        etPhone = (EditText) view.findViewById(R.id.etPhone);
        etMail = (EditText) view.findViewById(R.id.etMail);
        etDescription = (EditText) view.findViewById(R.id.etDescription);
        etAddress = (EditText) view.findViewById(R.id.etAddress);
        tvBookNow = (TextView) view.findViewById(R.id.tvBookNow);
        llService = (LinearLayout) view.findViewById(R.id.llService);
        alTime = new ArrayList<>();
    }

    /**
     * method to handle view clicks
     *
     * @param v click view
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tvEditLocation:
                // Lets the user type in the branch field, where the adapter loaded below can offer
                // names.
                tv_current_location.setFocusableInTouchMode(true);
                getLocationData();
                break;
            case R.id.tv_calender:
                DatePickerFragment dpf = DatePickerFragment.newInstance();
                // The picked date comes back through the date listener, which writes it into
                // tv_calender.
                dpf.setCallBack(date);
                dpf.show(getFragmentManager().beginTransaction(), "DatePickerFragment");
                break;
            case R.id.tv_alarm:
                updateLabel();
                break;
            case R.id.tvBookNow:
                // When every check passes, isValidation starts the code request itself, so the
                // rest of the booking continues from its callbacks.
                if (isValidation()) {

                }
                break;
        }
    }

    /**
     * method to show time dialog
     */
    private void updateLabel() {

        // The dialog is only built here; it is shown in initAdapter after the slot request
        // succeeds, so a failed request shows no dialog.
        dialog = new Dialog(dashboardActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) dashboardActivity.getSystemService(dashboardActivity.LAYOUT_INFLATER_SERVICE);
        customView = inflater.inflate(R.layout.popup, null);
        rvTime = (RecyclerView) customView.findViewById(R.id.rvTime);
        getTimeData();
    }

    /**
     * onDateSetListener class object to set date
     */
    DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // DatePicker months are zero-based, hence the +1; parts are not zero-padded, so month
            // index 2 and day 7 give "year-3-7". This text is later sent as the follow-up date.
            tv_calender.setText(String.valueOf(year) + "-" + String.valueOf(monthOfYear + 1) + "-" + String.valueOf(dayOfMonth));
        }
    };

    /**
     * method to check validation
     */
    public boolean isValidation() {

        // Checks run in order; the first one that fails shows its toast and stops the chain.
        // Comparing with "" case-insensitively is an emptiness test, so text made only of spaces
        // passes.
        if (etName.getText().toString().equalsIgnoreCase("")) {
            dashboardActivity.showToast("Please Enter Name");
        } else if (etPhone.getText().toString().equalsIgnoreCase("")) {
            dashboardActivity.showToast("Please Enter Phone number");
        } else if (etMail.getText().toString().equalsIgnoreCase("")) {
            dashboardActivity.showToast("Please Enter Email Id");
        } else if (!dashboardActivity.isValidEmail(etMail.getText().toString())) {
            dashboardActivity.showToast("Please Enter Valid Email Id");
        } else if (etAddress.getText().toString().equalsIgnoreCase("")) {
            dashboardActivity.showToast("Please Enter Address");
        } else if (etAddress.getText().toString().equalsIgnoreCase("")) {
            dashboardActivity.showToast("Please Enter Address");
        } else if (etDescription.getText().toString().equalsIgnoreCase("")) {
            dashboardActivity.showToast("Please Enter Description");
        } else if (tv_calender.getText().toString().equalsIgnoreCase("Date")) {
            dashboardActivity.showToast("Please Select Date");
        } else {
            // Only reached when every check has passed; the booking continues once the server
            // confirms that a code was sent.
            getOtpData();
        }
        return false;
    }

    /**
     * method to init Adapter
     */
    private void initAdapter() {

        // Runs from the slot callback and relies on dialog, customView and rvTime built in
        // updateLabel.
        layoutManager = new LinearLayoutManager(dashboardActivity, LinearLayoutManager.VERTICAL, false);
        rvTime.setLayoutManager(layoutManager);
        rvTime.setNestedScrollingEnabled(true);
        adapter = new TimeAdapter(dashboardActivity, alTimeData, this);
        rvTime.setAdapter(adapter);
        // The inflated popup becomes the dialog's content before the dialog is shown; TimeAdapter
        // reports a picked slot to clickEvent.
        dialog.setContentView(customView);
        dialog.show();
    }

    private void getTimeData() {
        dashboardActivity.showDialog();
        try {
            Map<String, String> params = new HashMap<>();
            String function = Base64.encodeToString("get_times".getBytes("UTF-8"), Base64.DEFAULT);
            params.put("function", function);

            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<TimeModel>> callLocation = apiInterface.getTime(params);
            callLocation.enqueue(new Callback<List<TimeModel>>() {
                @Override
                public void onResponse(Call<List<TimeModel>> call, Response<List<TimeModel>> response) {
                    if (response.body() != null) {
                        listSize = response.body().size();
                        for (int i = 0; i < listSize; i++) {
                            // A "True" flag in any letter case loads that item's slots and opens
                            // the dialog; a failed item shows its message instead.
                            if (response.body().get(i).getIsSuccess().equalsIgnoreCase("True")) {

                                alTimeData = response.body().get(i).getListData();
                                initAdapter();
                            } else {
                                dashboardActivity.showToast(response.body().get(i).getMessage());
                            }
                        }

                    }
                    dashboardActivity.hideDialog();
                }

                @Override
                public void onFailure(Call<List<TimeModel>> call, Throwable t) {
                    dashboardActivity.hideDialog();
                    Log.e("failureResult", t.toString());
                }
            });

        } catch (Exception e) {

        }

    }


    private void getBookNowApi(String Otp) {

        // The code dialog is closed before sending, so a failed booking needs a new code request
        // to try again.
        alertDialog.dismiss();
        dashboardActivity.showDialog();
        try {
            Map<String, String> params = new HashMap<>();
            // Each value is Base64-encoded with the DEFAULT flag, which adds a line break at the
            // end of every encoded value.
            String name = Base64.encodeToString(etName.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
            String address = Base64.encodeToString(etAddress.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
            String function = Base64.encodeToString("opportunity_creation".getBytes("UTF-8"), Base64.DEFAULT);
            String phone = Base64.encodeToString(etPhone.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
            String mail = Base64.encodeToString(etMail.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
            String date = Base64.encodeToString(tv_calender.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
            String desc = Base64.encodeToString(etDescription.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
            String catId = Base64.encodeToString(categoryId.getBytes("UTF-8"), Base64.DEFAULT);
            // The branch in the field is matched first. This local shadows the field. The value
            // comes from preferences, so it is whatever the last branch match stored.
            getLocationId(alLocationData);
            // Throws if no id was ever stored, assuming the preference getter returns null for a
            // missing key; the catch below then drops the booking silently and leaves the progress
            // dialog showing.
            String locationId = Base64.encodeToString(appSharedPreferences.getString("key_location_id").getBytes("UTF-8"), Base64.DEFAULT);
            String productId = Base64.encodeToString(ProductId.getBytes("UTF-8"), Base64.DEFAULT);
            // Carries the date from when the view was created, not the time of sending.
            String currentDate = Base64.encodeToString(formattedDate.getBytes("UTF-8"), Base64.DEFAULT);
            String strOtp = Base64.encodeToString(Otp.getBytes("UTF-8"), Base64.DEFAULT);
            params.put("function", function);
            params.put("customer_name1", name);
            params.put("company_address", address);
            params.put("comp_mobile", phone);
            params.put("comp_email", mail);
            params.put("today_meeting_date", currentDate);
            params.put("followup_date", date);
            params.put("descr", desc);
            // Values go under the server keys exactly as paired here: category id under
            // product_mast_id, product id under prod_cat and branch id under fault_type.
            params.put("product_mast_id", catId);
            params.put("prod_cat", productId);
            params.put("fault_type", locationId);
            params.put("otp", strOtp);

            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<BookingServiceModel>> callLocation = apiInterface.getBookingData(params);
            callLocation.enqueue(new Callback<List<BookingServiceModel>>() {
                @Override
                public void onResponse(Call<List<BookingServiceModel>> call, Response<List<BookingServiceModel>> response) {
                    if (response.body() != null) {
                        listSize = response.body().size();
                        for (int i = 0; i < listSize; i++) {
                            // A successful item's message is passed on as the booking id that the
                            // booking fragment shows.
                            if (response.body().get(i).getSuccess()) {
                                Bundle bundle = new Bundle();
                                bundle.putString("BookingId",response.body().get(i).getMessage());
                                bundle.putString("serviceName",serviceName);
                                FragmentBooking fragmentBooking = new FragmentBooking();
                                fragmentBooking.setArguments(bundle);
                                // Replaces the activity's container with the booking screen,
                                // carrying the booking id and the service name.
                                Utils.replaceFragment(dashboardActivity, R.id.ll_container, fragmentBooking);
                            } else {
                                dashboardActivity.showToast(response.body().get(i).getMessage());
                            }
                        }

                    }
                    dashboardActivity.hideDialog();
                }

                @Override
                public void onFailure(Call<List<BookingServiceModel>> call, Throwable t) {
                    dashboardActivity.hideDialog();
                    Log.e("failureResult", t.toString());
                }
            });

        } catch (Exception e) {

        }
    }

    /*
    * method to implement click listener for adapter
    * */
    @Override
    public void clickEvent(String strTime) {
        // Called by TimeAdapter with the picked slot text; closes the slot dialog opened in
        // initAdapter.
        tv_alarm.setText(strTime);
        dialog.dismiss();
    }


    /**
     * method to confirm otp
     */
    private void confirmOtp() {
        // Inflated without a parent because the AlertDialog supplies its own frame.
        final View confirmDialog = LayoutInflater.from(dashboardActivity).inflate(R.layout.dialog_otp, null);
        buttonConfirm = (TextView) confirmDialog.findViewById(R.id.buttonConfirm);
        editTextConfirmOtp = (EditText) confirmDialog.findViewById(R.id.editTextOtp);


        AlertDialog.Builder alert = new AlertDialog.Builder(dashboardActivity);
        alert.setView(confirmDialog);

        // Kept in a field so getBookNowApi can close it after the confirm click.
        alertDialog = alert.create();
        alertDialog.show();


        buttonConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is read when the button is pressed and handed to the booking call.
                strOtp = editTextConfirmOtp.getText().toString();
                getBookNowApi(strOtp);

            }
        });

    }

    private void getOtpData() {
        dashboardActivity.showDialog();
        try {
            Map<String, String> params = new HashMap<>();
            String function = Base64.encodeToString("generate_otp".getBytes("UTF-8"), Base64.DEFAULT);
            String phone = Base64.encodeToString(etPhone.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
            // The single encoded value is sent under both process_id and ref_type.
            String ref_type = Base64.encodeToString("1".getBytes("UTF-8"), Base64.DEFAULT);
            String ref_id = Base64.encodeToString("0".getBytes("UTF-8"), Base64.DEFAULT);
            String mod_id = Base64.encodeToString("3".getBytes("UTF-8"), Base64.DEFAULT);
            params.put("function", function);
            params.put("mobNo", phone);
            params.put("process_id", ref_type);
            params.put("ref_type", ref_type);
            params.put("ref_id", ref_id);
            params.put("mod_id", mod_id);


            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<LoginModel>> callLocation = apiInterface.getOtpData(params);
            callLocation.enqueue(new Callback<List<LoginModel>>() {
                @Override
                public void onResponse(Call<List<LoginModel>> call, Response<List<LoginModel>> response) {
                    if (response.body() != null) {
                        listSize = response.body().size();
                        for (int i = 0; i < listSize; i++) {
                            // A "true" flag in any letter case opens the code dialog; otherwise
                            // the server's response text is shown as a toast.
                            if (response.body().get(i).getIsSuccess().equalsIgnoreCase("true")) {

                                confirmOtp();
                            } else {
                                dashboardActivity.showToast(response.body().get(i).getResponse());
                            }
                        }

                    }
                    dashboardActivity.hideDialog();
                }

                @Override
                public void onFailure(Call<List<LoginModel>> call, Throwable t) {
                    dashboardActivity.hideDialog();
                    Log.e("failureResult", t.toString());
                }
            });

        } catch (Exception e) {

        }
    }
}
