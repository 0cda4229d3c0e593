/*
 * Signs the user in by one of three routes, and each ends in saveLogin, which writes the
 * preferences and opens the dashboard. A tap on the login button sends the typed credentials
 * through Retrofit and saves them when the answer is "true". The Google button starts a sign-in
 * screen whose result onActivityResult reads. The Facebook button starts the SDK login;
 * onActivityResult forwards its result to callbackManager, which calls the callback registered in
 * initVariables, and that callback fetches the profile through the Graph API. onCreate registers
 * this callback before it attaches any listener, so the callback exists before the first tap.
 */
package com.draterio.callkaro.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.draterio.callkaro.R;
import com.draterio.callkaro.interfaces.ApiInterface;
import com.draterio.callkaro.model.LoginModel;
import com.draterio.callkaro.network.ApiClient;
import com.draterio.callkaro.sharedpreferences.AppSharedPreferences;
import com.draterio.callkaro.utils.AppConstants;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login screen. Email and password go to the customer_login function; Google and Facebook sign in
 * through their SDKs. Each stores its login type, email and picture and returns to the dashboard.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code sent with the Google sign-in intent; onActivityResult compares against it to
     * tell Google's result apart from the Facebook SDK's.
     */
    private static final int RC_GOOGLE_SIGN_IN = 9001;
    private TextView tvToolBar, tvLogin, tvGoogleLogin, tvFacebookLogin, tvRegister;
    private EditText etEmail, etPassword;
    private Context context;
    /**
     * Number of entries in the latest login answer; it is set in the response callback and read
     * only by that callback's loop.
     */
    private int listSize;
    private AppSharedPreferences appSharedPreferences;
    /**
     * Built on the first Google tap and reused on later taps.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Receives the results that onActivityResult forwards and hands them to the Facebook callback
     * registered in initVariables.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK is initialised before initVariables uses LoginManager.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_login);
        // Kept for the preferences and for the intents built inside click handlers and callbacks.
        context = this;
        // Views are found first because setListeners attaches to them.
        initViews();
        initVariables();
        setListeners();
        setToolBar();
    }

    private void setToolBar() {
        tvToolBar = (TextView) findViewById(R.id.tvToolBar);
        tvToolBar.setText("Log In");
    }

    private void setListeners() {
        tvLogin.setOnClickListener(this);
        tvGoogleLogin.setOnClickListener(this);
        tvFacebookLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }

    private void initVariables() {
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(context);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                getFacebookProfile(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                showToast(error.getMessage());
            }
        });
    }

    private void initViews() {
        etEmail = (EditText) findViewById(R.id.etEmail);
        etPassword = (EditText) findViewById(R.id.etPassword);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvGoogleLogin = (TextView) findViewById(R.id.tvGoogleLogin);
        tvFacebookLogin = (TextView) findViewById(R.id.tvFacebookLogin);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                // Only the manual route checks the fields, because the social routes do not read
                // them.
                if (validation()) {
                    getLoginApi();
                }
                break;
            case R.id.tvGoogleLogin:
                signInWithGoogle();
                break;
            case R.id.tvFacebookLogin:
                // The email permission is what lets the Graph request in getFacebookProfile return
                // an email field.
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
                break;
            case R.id.tvRegister:
                startActivity(new Intent(context, RegistrationActivity.class));
                // finish takes the login screen off the back stack, so registration replaces it
                // instead of stacking on top of it.
                finish();
                break;
        }
    }

    /**
     * Toasts the first empty field, as registration does; true when both are filled.
     */
    public boolean validation() {
        // equalsIgnoreCase("") matches only a zero-length text, so a field holding only spaces
        // counts as filled and is sent to the server.
        if (etEmail.getText().toString().equalsIgnoreCase("")) {
            showToast("Please Enter Email Id");
        } else if (etPassword.getText().toString().equalsIgnoreCase("")) {
            showToast("Please Enter Password");
        } else {
            return true;
        }
        return false;
    }

    private void getLoginApi() {
        showDialog();
        try {
            Map<String, String> params = new HashMap<String, String>();
            // Base64.DEFAULT ends its output with a line break, and that break becomes part of the
            // parameter value.
            String function = Base64.encodeToString("customer_login".getBytes("UTF-8"), Base64.DEFAULT);
            // Read once and captured as final, so the callback saves the address that was actually
            // sent even if the field changes while the request runs.
            final String emailId = etEmail.getText().toString();
            params.put("function", function);
            params.put("email_id", emailId);
            params.put("password", etPassword.getText().toString());
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<LoginModel>> callLogin = apiInterface.getLoginData(params);
            // enqueue runs the request off the main thread and delivers onResponse and onFailure
            // back on it, so the callbacks can show toasts.
            callLogin.enqueue(new Callback<List<LoginModel>>() {
                @Override
                public void onResponse(Call<List<LoginModel>> call, Response<List<LoginModel>> response) {
                    // Retrofit gives a null body for an error status, and that case is reported as
                    // a server error.
                    if (response.body() != null) {
                        listSize = response.body().size();
                        // A "true" entry carries the user's id as its response.
                        for (int i = 0; i < listSize; i++) {
                            // Each entry is handled on its own. For example, one entry with
                            // IsSuccess "false" and Response "Invalid Email Id or Password" toasts
                            // that text and stores nothing, so the user stays on this screen.
                            if (response.body().get(i).getIsSuccess().equalsIgnoreCase("true")) {
                                // The user id is stored before saveLogin, which finishes the
                                // activity; later screens read it back under LOGIN_USER_ID.
                                appSharedPreferences.putString(AppConstants.LOGIN_USER_ID, response.body().get(i).getResponse());
                                showToast("Login Successfully");
                                // A manual login has no picture, so the image it stores is empty.
                                saveLogin(AppConstants.MANUAL_LOGIN, emailId, "");
                            } else {
                                showToast(response.body().get(i).getResponse());
                            }
                        }
                    } else {
                        showToast("Server Error");
                    }
                    hideDialog();
                }

                @Override
                public void onFailure(Call<List<LoginModel>> call, Throwable t) {
                    // A network failure only hides the dialog and logs the error; the user sees no
                    // toast.
                    hideDialog();
                    Log.e("failureResult", t.toString());
                }
            });
        } catch (Exception e) {
        }
    }

    private void signInWithGoogle() {
        // enableAutoManage ties the client's connection to this activity's lifecycle.
        if (mGoogleApiClient == null) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                            showToast("Google Sign In Failed");
                        }
                    })
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        }
        // The sign-in screen's answer comes back through onActivityResult under RC_GOOGLE_SIGN_IN.
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_GOOGLE_SIGN_IN);
    }

    /**
     * Asks the Graph API for the signed-in user's email and picture.
     */
    private void getFacebookProfile(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
            @Override
            public void onCompleted(JSONObject object, GraphResponse response) {
                // A null object means the Graph request gave no user, so nothing is stored.
                if (object == null) {
                    showToast("Facebook Login Failed");
                    return;
                }
                // optJSONObject and optString return null or "" instead of throwing, so a user
                // without an email or picture still logs in. For example,
                // {"id":"1","picture":{"data":{"url":"u"}}} stores email "" and image "u".
                JSONObject picture = object.optJSONObject("picture");
                JSONObject data = picture == null ? null : picture.optJSONObject("data");
                saveLogin(AppConstants.FACEBOOK_LOGIN, object.optString("email"), data == null ? "" : data.optString("url"));
            }
        });
        Bundle parameters = new Bundle();
        // picture.type(large) asks for the larger picture, which arrives nested as
        // picture.data.url.
        parameters.putString("fields", "id,email,picture.type(large)");
        request.setParameters(parameters);
        request.executeAsync();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_GOOGLE_SIGN_IN) {
            // A cancelled screen gives a result that is not a success, so it ends in the failure
            // toast.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                // The photo URL is null for an account without a picture, and an empty image is
                // stored then.
                saveLogin(AppConstants.GOOGLE_LOGIN, account.getEmail(), account.getPhotoUrl() == null ? "" : account.getPhotoUrl().toString());
            } else {
                showToast("Google Sign In Failed");
            }
        } else {
            // Any other request code is treated as the Facebook login's result, and
            // CallbackManager passes it to the callback from initVariables.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Stores what the dashboard, the profile and logout read back, then returns to the dashboard.
     */
    private void saveLogin(String loginType, String email, String image) {
        // Records which route signed the user in: MANUAL_LOGIN, GOOGLE_LOGIN or FACEBOOK_LOGIN.
        appSharedPreferences.putString(AppConstants.MANAGE_SOCIAL_MEDIA_LOGIN, loginType);
        appSharedPreferences.putString(AppConstants.SOCIAL_MEDIA_EMAIL, email);
        appSharedPreferences.putString(AppConstants.SOCIAL_MEDIA_IMAGE, image);
        // The email doubles as the username, so the navigation header shows the address used to
        // sign in.
        appSharedPreferences.putString(AppConstants.LOGIN_USERNAME, email);
        // apply updates the in-memory values at once, so a reader that sees the flag set also
        // finds the values written above it.
        appSharedPreferences.setLogin(true);
        Intent intent = new Intent(context, DashboardActivity.class);
        startActivity(intent);
        // finish removes this screen, so back from the dashboard does not return to it.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back always opens the dashboard instead of the previous screen, and finish closes this
        // one.
        Intent intent = new Intent(context, DashboardActivity.class);
        startActivity(intent);
        finish();
    }
}
