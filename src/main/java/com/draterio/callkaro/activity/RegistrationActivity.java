/*
 * Registers a new customer: it checks a form on the device, then posts the values to the server
 * and opens the login screen if the server reports success. onCreate binds the views, sets the
 * email pattern, wires the register button and titles the toolbar. A tap runs validation first,
 * and getRegistrationApi is called only when it returns true. The request runs asynchronously
 * through Retrofit, with the progress dialog shown before it is queued and hidden in either
 * callback. Pressing back opens the dashboard and closes this screen.
 */
package com.draterio.callkaro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draterio.callkaro.R;
import com.draterio.callkaro.interfaces.ApiInterface;
import com.draterio.callkaro.model.LoginModel;
import com.draterio.callkaro.network.ApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvToolBar, tvRegister;
    private EditText etEmail, etPassword, etConfirmPassword, etFirstName, etLastName, etPhoneNumber, etAddress, etPinCode;
    /**
     * These fields take the typed values in getRegistrationApi; IsSuccess and listSize are
     * overwritten by each response, so they only ever hold the last item read.
     */
    private String IsSuccess, emailId, password, firstName, lastName, address, pinCode, phoneNo, customerCode;
    String emailPattern;
    private Context context;
    private int listSize;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        context = this;
        initViews();
        initVariables();
        setListeners();
        setToolBar();
    }

    private void setToolBar(){
        tvToolBar = (TextView) findViewById(R.id.tvToolBar);
        tvToolBar.setText("Registration");
    }

    private void setListeners(){
        tvRegister.setOnClickListener(this);
    }

    private void initVariables(){
        emailPattern="[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    }

    private void initViews(){
        etEmail      = (EditText)  findViewById(R.id.etEmail);
        etPassword   = (EditText)  findViewById(R.id.etPassword);
        etConfirmPassword = (EditText)  findViewById(R.id.etConfirmPassword);
        etFirstName    = (EditText)  findViewById(R.id.etFirstName);
        etLastName   = (EditText)  findViewById(R.id.etLastName);
        etAddress    = (EditText)  findViewById(R.id.etAddress);
        etPinCode    = (EditText)  findViewById(R.id.etPinCode);
        etPhoneNumber  = (EditText)  findViewById(R.id.etPhoneNumber);
        tvRegister     = (TextView)  findViewById(R.id.tvRegister);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvRegister:
                // A false result has already shown its own toast, so nothing else is needed here.
                if(validation()){
                    getRegistrationApi();
                }
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and toasts only the first problem found, so one tap
     * reports one message. It returns true only when every field is non-empty, the email matches
     * emailPattern and both passwords match exactly, case included. Text is not trimmed, so a
     * field holding only spaces passes.
     */
    public boolean  validation() {
        // Despite its name, isEmailOk holds the result for the whole form and turns true only in
        // the final else.
        boolean isEmailOk = false;
        if (etFirstName.getText().toString().equalsIgnoreCase("")) {
            showToast("Please Enter First Name");
        } else if (etLastName.getText().toString().equalsIgnoreCase("")) {
            showToast("Please Enter Last Name");
        } else if (etEmail.getText().toString().equalsIgnoreCase("")) {
            showToast("Please Enter Email Id");
        } else if (!etEmail.getText().toString().matches(emailPattern)) {
            showToast("Please Enter Valid Email Id");
        } else if (etPassword.getText().toString().equalsIgnoreCase("")) {
            showToast("Please Enter Password");
        } else if(etConfirmPassword.getText().toString().equalsIgnoreCase("")) {
            showToast("Please Enter Confirm Password");
        } else if(!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
            showToast("Password does not match");
        } else if(etPhoneNumber.getText().toString().equalsIgnoreCase("")) {
            showToast("Please Enter Phone Number");
        } else if(etAddress.getText().toString().equalsIgnoreCase("")) {
            showToast("Please Enter Address");
        } else if(etPinCode.getText().toString().equalsIgnoreCase("")) {
                showToast("Please Enter Pin Code");
        } else {
            isEmailOk = true;
        }
        return isEmailOk;
    }

    private void getRegistrationApi(){
        // The dialog is hidden in onResponse and in onFailure.
        showDialog();
        try{

            Map<String, String> params = new HashMap<String, String>();
            // Only the function name is Base64 encoded; every other value below is sent exactly as
            // typed.
            String function = Base64.encodeToString("customer_registration".getBytes("UTF-8"), Base64.DEFAULT);
            emailId         = etEmail.getText().toString();
            firstName       = etFirstName.getText().toString();
            lastName        = etLastName.getText().toString();
            password        = etPassword.getText().toString();
            address         = etAddress.getText().toString();
            phoneNo         = etPhoneNumber.getText().toString();
            pinCode         = etPinCode.getText().toString();
            params.put("function", function);
            params.put("email_id", emailId);
            // The names are joined with no separator, so "Ann" and "Lee" are sent as "AnnLee".
            params.put("user_name", (firstName+lastName));
            params.put("password", password);
            params.put("address",address);
            params.put("phonenumber", phoneNo);
            params.put("pincode", pinCode);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<LoginModel>> callLocation = apiInterface.getRegistrationData(params);
            callLocation.enqueue(new Callback<List<LoginModel>>() {
                @Override
                public void onResponse(Call<List<LoginModel>> call, Response<List<LoginModel>> response) {
                    if(response.body()!=null){
                        // Each item is handled in turn. Any item whose flag equals "true",
                        // ignoring case, shows the success toast and opens login; every other item
                        // shows the server's message. An empty list shows nothing but still hides
                        // the dialog.
                        listSize=response.body().size();
                        for (int i=0;i<listSize;i++){
                            IsSuccess=response.body().get(i).getIsSuccess();
                            if(IsSuccess.equalsIgnoreCase("true")){
                                showToast("Successfully Registered");
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                // finish removes this screen, so back from login does not return
                                // to the filled form.
                                finish();
                            }else{
                                showToast(response.body().get(i).getResponse());
                            }
                        }
                    }else{
                        // Retrofit gives a null body for non-2xx replies, and those land here.
                        showToast("Server Error");
                    }
                    hideDialog();
                }

                @Override
                public void onFailure(Call<List<LoginModel>> call, Throwable t) {
                    hideDialog();
                    // A network failure is only logged; the user sees the dialog close with no
                    // message.
                    Log.e("failureResult", t.toString());
                }
            });

        }catch (Exception e){

        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(context, DashboardActivity.class);
        startActivity(intent);
        finish();
    }
}
