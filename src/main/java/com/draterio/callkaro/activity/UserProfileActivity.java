/*
 * Shows the logged-in user's profile and sends edits back to the server. initVariables reads the
 * user id from shared preferences in onCreate. That id is the validat_code on both requests, so it
 * must be set before onResume fetches data. getUserProfileData runs on every onResume and copies
 * the server's values into the form. Tapping the edit icon enables the fields and shows the
 * password field and the update button. updateUserProfileData Base64-encodes each value and, on a
 * "true" result, opens the dashboard. Pressing back also opens the dashboard.
 */
package com.draterio.callkaro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.callkaro.R;
import com.draterio.callkaro.interfaces.ApiInterface;
import com.draterio.callkaro.model.LoginModel;
import com.draterio.callkaro.model.UserProfileModel;
import com.draterio.callkaro.network.ApiClient;
import com.draterio.callkaro.sharedpreferences.AppSharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvToolBar, tvUpdate;
    private EditText etEmail, etPassword, etUserName, etPhoneNumber, etAddress, etPinCode, etCity;
    private ImageView ivEdit;
    private Context context;
    private String isSuccess, userId;
    /**
     * isSuccess and listSize are shared by the fetch and update callbacks, and whichever response
     * arrives last overwrites them.
     */
    private int listSize;
    private AppSharedPreferences appSharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        context = this;
        initViews();
        initVariables();
        setListeners();
        setToolBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here, not in onCreate, means the data is reloaded each time the screen comes
        // back to the front. Any edit not yet sent is replaced when the server answers "true".
        getUserProfileData();
    }

    private void setToolBar(){
        tvToolBar = (TextView) findViewById(R.id.tvToolBar);
        tvToolBar.setText("Profile");
    }

    private void setListeners(){
        tvUpdate.setOnClickListener(this);
        ivEdit.setOnClickListener(this);
    }

    private void initVariables(){
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(context);
        userId = appSharedPreferences.getString("login_user_id");
    }

    private void initViews(){
        etEmail           = (EditText)  findViewById(R.id.etEmail);
        etUserName        = (EditText)  findViewById(R.id.etUserName);
        etPassword        = (EditText)  findViewById(R.id.etPassword);
        etAddress         = (EditText)  findViewById(R.id.etAddress);
        etCity            = (EditText)  findViewById(R.id.etCity);
        etPinCode         = (EditText)  findViewById(R.id.etPinCode);
        etPhoneNumber     = (EditText)  findViewById(R.id.etPhoneNumber);
        tvUpdate          = (TextView)  findViewById(R.id.tvUpdate);
        ivEdit            = (ImageView)  findViewById(R.id.ivEdit);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivEdit:
                // These calls only enable the fields; none is disabled again in this class after a
                // failed update.
                etEmail.setEnabled(true);
                etUserName.setEnabled(true);
                etPassword.setEnabled(true);
                etCity.setEnabled(true);
                etAddress.setEnabled(true);
                etPinCode.setEnabled(true);
                etPhoneNumber.setEnabled(true);
                // The password field is made visible only in edit mode, and the fetch never fills
                // it, so it holds only what the user types.
                etPassword.setVisibility(View.VISIBLE);
                tvUpdate.setVisibility(View.VISIBLE);
                break;
            case R.id.tvUpdate:
                updateUserProfileData();
                break;
        }
    }

    private void updateUserProfileData() {
        showDialog();
        try{
            Map<String, String> params = new HashMap<String, String>();
            String function    = Base64.encodeToString("update_profile_data".getBytes("UTF-8"), Base64.DEFAULT);
            // Every field value is Base64 encoded with DEFAULT, which appends a newline. For
            // example, "560001" is sent as "NTYwMDAx\n".
            // The name field holds the whole name: its first word is sent as fname and the rest
            // as lname.
            String[] names     = etUserName.getText().toString().split(" ", 2);
            // Tracing split(" ", 2): "Ravi Kumar Rao" gives fname "Ravi" and lname "Kumar Rao". A
            // leading space, as in " Ravi", gives an empty fname and lname "Ravi".
            String userName    = Base64.encodeToString(names[0].getBytes("UTF-8"), Base64.DEFAULT);
            // A single word yields a one-element array, so the length check stands in an empty
            // last name instead of reading past the end.
            String lastName    = Base64.encodeToString((names.length > 1 ? names[1] : "").getBytes("UTF-8"), Base64.DEFAULT);
            String password    = Base64.encodeToString(etPassword.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
            String emailId     = Base64.encodeToString(etEmail.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
            String phone       = Base64.encodeToString(etPhoneNumber.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
            String address     = Base64.encodeToString(etAddress.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
            // The fetch never fills city, so this is whatever the user typed in edit mode.
            String city        = Base64.encodeToString(etCity.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
            String pinCode     = Base64.encodeToString(etPinCode.getText().toString().getBytes("UTF-8"), Base64.DEFAULT);
            params.put("function", function);
            // The user id is the one value sent without Base64 encoding.
            params.put("validat_code",userId);
            params.put("fname",userName);
            params.put("lname",lastName);
            params.put("password",password);
            params.put("emailId",emailId);
            params.put("mobil",phone);
            params.put("address",address);
            params.put("postal",pinCode);
            params.put("city",city);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<LoginModel>> callLocation = apiInterface.getProfileUpdateData(params);
            callLocation.enqueue(new Callback<List<LoginModel>>() {
                @Override
                public void onResponse(Call<List<LoginModel>> call, Response<List<LoginModel>> response) {
                    if(response.body()!=null){
                        listSize=response.body().size();
                        for (int i=0;i<listSize;i++){
                            isSuccess=response.body().get(i).getIsSuccess();
                            // finish() does not end this method, so the toast after it still runs.
                            // The dashboard opens once for each "true" item in the list.
                            if(isSuccess.equalsIgnoreCase("true")){
                                Intent intent = new Intent(context, DashboardActivity.class);
                                startActivity(intent);
                                finish();
                                showToast(response.body().get(i).getResponse());
                            }else{
                               // A non-"true" item shows the server's message and leaves the form
                               // open for another try.
                               showToast(response.body().get(i).getResponse());
                            }
                        }
                    }else{
                        showToast("Server Error");
                    }
                    hideDialog();
                }

                @Override
                public void onFailure(Call<List<LoginModel>> call, Throwable t) {
                    hideDialog();
                    Log.e("failureResult", t.toString());
                }
            });

        }catch (Exception e){

        }
    }

    private void getUserProfileData(){
        showDialog();
        try{
            Map<String, String> params = new HashMap<String, String>();
            String function = Base64.encodeToString("get_profile_data".getBytes("UTF-8"), Base64.DEFAULT);
            params.put("function", function);
            params.put("validat_code", userId);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<UserProfileModel>> callLocation = apiInterface.getProfileData(params);
            callLocation.enqueue(new Callback<List<UserProfileModel>>() {
                @Override
                public void onResponse(Call<List<UserProfileModel>> call, Response<List<UserProfileModel>> response) {
                    if(response.body()!=null){
                        listSize=response.body().size();
                        for (int i=0;i<listSize;i++){
                            // Items whose flag is not "true" are skipped without any message, so
                            // the form keeps its previous text.
                            isSuccess=response.body().get(i).getIsSuccess();
                            if(isSuccess.equalsIgnoreCase("true")){
                                etEmail.setText(response.body().get(i).getResponse().getEmailId());
                                // The server's full name goes into one field; an update splits it
                                // back into first and last name at the first space.
                                etUserName.setText(response.body().get(i).getResponse().getEmpName());
                                etPhoneNumber.setText(response.body().get(i).getResponse().getMobileNo());
                                etAddress.setText(response.body().get(i).getResponse().getCurAdd());
                                etPinCode.setText(response.body().get(i).getResponse().getCurPin());
                            }
                        }
                    }else{
                        // Retrofit gives a null body for non-2xx replies.
                        showToast("Server Error");
                    }
                    hideDialog();
                }

                @Override
                public void onFailure(Call<List<UserProfileModel>> call, Throwable t) {
                    // As on update, a failure only closes the dialog and logs the error.
                    hideDialog();
                    Log.e("failureResult", t.toString());
                }
            });
        }catch (Exception e){

        }
    }

    @Override
    public void onBackPressed() {
        // Back opens a new dashboard and finishes this screen.
        Intent intent = new Intent(context, DashboardActivity.class);
        startActivity(intent);
        finish();
    }
}
