/*
 * Main screen hosting a navigation drawer and the ll_container frame whose fragment changes as
 * drawer items are picked. onCreate binds views, reads shared preferences, sets up the toolbar and
 * drawer toggle, asks for fine location permission and fills the drawer from two resource arrays.
 * displayView maps a drawer title either to a fragment or to the logout flow, which clears stored
 * login state, calls the server logout endpoint, signs out of Facebook or Google by the stored
 * login type and restarts this activity. Back presses send non-home fragments back to a fresh
 * FragmentHome, and a granted location permission reloads it the same way.
 */
package com.draterio.callkaro.activity;

import android.Manifest.permission;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.squareup.picasso.Picasso;
import com.draterio.callkaro.R;
import com.draterio.callkaro.adapter.DrawerAdapter;
import com.draterio.callkaro.fragment.FragmentAboutUs;
import com.draterio.callkaro.fragment.FragmentBooking;
import com.draterio.callkaro.fragment.FragmentHome;
import com.draterio.callkaro.fragment.FragmentSalon;
import com.draterio.callkaro.fragment.FragmentServiceName;
import com.draterio.callkaro.fragment.FragmentSupport;
import com.draterio.callkaro.fragment.FragmentTermsCondition;
import com.draterio.callkaro.fragment.LocationFragment;
import com.draterio.callkaro.interfaces.ApiInterface;
import com.draterio.callkaro.model.DataModel;
import com.draterio.callkaro.model.LoginModel;
import com.draterio.callkaro.network.ApiClient;
import com.draterio.callkaro.sharedpreferences.AppSharedPreferences;
import com.draterio.callkaro.utils.Utils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.picasso.transformations.CropCircleTransformation;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("Since15")
public class DashboardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code passed to requestPermissions in checkPermission; onRequestPermissionsResult
     * only reacts to results carrying this value.
     */
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 123;


    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout drawerLayout;
    private ListView mDrawerList;
    private CharSequence mDrawerTitle;
    private CharSequence mTitle;
    private String[] mNavigationDrawerItemTitles;
    private DrawerAdapter drawer_adapter;
    private DataModel[] drawerItem;
    private ListView list_slider_dar;
    private Toolbar toolbar;
    private TextView txtemail_navigation_dar;
    private AppSharedPreferences appSharedPreferences;
    private String loginUserId;
    private int listSize;
    private String isSuccess;
    private LinearLayout llLoginUser;
    private ImageView profilePic;
    private GoogleApiClient mGoogleApiClient;
    private GoogleSignInOptions gso;
    private String manageSocialMediaLogin;
    private Context context;
    private String fragmnetTitle;
    private FrameLayout llContainer;
    private LocationFragment fragmentLocation;
    private Fragment fragment;
    /**
     * Assigned in onRequestPermissionsResult from whatever fragment occupies ll_container when the
     * permission is granted; this class never reads it back.
     */
    public FragmentHome currentFragmentHome;
    private RelativeLayout rlToolBar;
    private TextView toolBarTitle;
    /**
     * Latest FragmentHome put into ll_container through Utils.replaceFragment; each return to home
     * creates a new instance instead of reusing this one.
     */
    private FragmentHome fragmentHome;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_activity);
        context = this;
        // Order matters: initViews binds the views that setupToolbar, setListeners and
        // setUserLogin touch, and initVariables must run before setUserLogin reads preferences.
        initViews();
        initVariables();
        setupToolbar();
        // Requests location permission on Android 6.0 and above when it is not yet held; the
        // returned boolean is not used here, and a later grant is handled in
        // onRequestPermissionsResult.
        checkPermission();

        setListeners();
        setUserLogin();
        drawerItem = new DataModel[3];

        mTitle = mDrawerTitle = getTitle();

        // Needs the toolbar from setupToolbar, because the toggle attaches its drawer icon to that
        // toolbar.
        setupDrawerToggle();

        mNavigationDrawerItemTitles = getResources().getStringArray(R.array.navigation_drawer_items_array);
        // Icons are read by index in step with the titles, so icon 0 belongs to title 0;
        // getResourceId gives -1 for an entry without a resource, and the array is recycled once
        // all five are read.
        TypedArray menuicons = getResources().obtainTypedArray(R.array.tepc_drawer_icons);



        drawer_adapter = new DrawerAdapter(this);

        // Exactly five entries are added, so the title array must hold at least five items or
        // indexing throws ArrayIndexOutOfBoundsException.
        drawer_adapter.addItem(mNavigationDrawerItemTitles[0], menuicons.getResourceId(0, -1));

        drawer_adapter.addItem(mNavigationDrawerItemTitles[1], menuicons.getResourceId(1, -1));
        drawer_adapter.addItem(mNavigationDrawerItemTitles[2], menuicons.getResourceId(2, -1));
        drawer_adapter.addItem(mNavigationDrawerItemTitles[3], menuicons.getResourceId(3, -1));
        drawer_adapter.addItem(mNavigationDrawerItemTitles[4], menuicons.getResourceId(4, -1));
        menuicons.recycle();
        mDrawerList.setAdapter(drawer_adapter);

        drawerLayout.setDrawerListener(mDrawerToggle);

        // Shows home through the normal drawer path, which also sets the toolbar title; the
        // Utils.replaceFragment call at the end of onCreate then puts another FragmentHome into
        // the same container.
        displayView("Book Your Service");

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Navigation goes by the item's title text, not its position, so the resource
                // titles must equal the case labels in displayView; a title that matches none
                // changes nothing.
                displayView(drawer_adapter.getTitle(position));

            }
        });

        fragmentHome = new FragmentHome();
        Utils.replaceFragment(DashboardActivity.this, R.id.ll_container, fragmentHome);

    }


    private void initVariables() {
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(this);
    }

    private void setUserLogin() {
        // Logged-in users see the stored email and, when an image URL is stored, their picture
        // loaded by Picasso, resized to 120x120 and cropped to a circle; an empty or missing URL
        // and the logged-out state both fall back to the default user drawable.
        if (appSharedPreferences.isLogin()) {
            txtemail_navigation_dar.setText(appSharedPreferences.getString("social_media_email"));
            if (appSharedPreferences.getString("social_media_image") != null && !appSharedPreferences.getString("social_media_image").equalsIgnoreCase("")) {
                Picasso.with(this).load(appSharedPreferences.getString("social_media_image")).transform(new CropCircleTransformation()).resize(120, 120).into(profilePic);

            } else {
                profilePic.setImageResource(R.drawable.user);
            }
        } else {
            txtemail_navigation_dar.setText("Log In or Sign Up");
            profilePic.setImageResource(R.drawable.user);
        }


    }

    /**
     * Logs the key hash of each signature of the app's package (Base64 of its SHA digest), which
     * Facebook login setup asks for.
     */
    public static void printHashKey(Context pContext) {
        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                // "SHA" is the JCA name for SHA-1, so each logged hash is the 20-byte SHA-1
                // digest, and NO_WRAP keeps its Base64 text on one line.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.i("printHashKey", "Hash Key: " + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (Exception e) {
            Log.e("printHashKey", "printHashKey()", e);
        }
    }


    /*
     * Set listeners to respective views
     */
    private void setListeners() {

        // Only the login header in the drawer uses this activity as its click listener; onClick
        // dispatches on its view id.
        llLoginUser.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }


    void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolBarTitle = (TextView) toolbar.findViewById(R.id.tvToolBar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The drawer navigation icon is set here only on API 19 (KitKat) and above.
            toolbar.setNavigationIcon(R.drawable.ic_drawer);

        }
        setSupportActionBar(toolbar);
        // The built-in title is hidden because displayView writes the screen name into the custom
        // tvToolBar text view instead.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


    }


    private void initViews() {
        llContainer = (FrameLayout) findViewById(R.id.ll_container);
        llLoginUser = (LinearLayout) findViewById(R.id.llLoginUser);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mDrawerList = (ListView) findViewById(R.id.list_slider_dar);
        profilePic = (ImageView) findViewById(R.id.profilePic);
        txtemail_navigation_dar = (TextView) findViewById(R.id.txtemail_navigation_dar);
    }

    void setupDrawerToggle() {
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
        // syncState matches the toggle icon to the drawer's current open or closed state; the
        // arrow is then tinted with the c_white color resource.
        mDrawerToggle.syncState();
        mDrawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.c_white));
    }


    /**
     * Set by the first back press on the home fragment and cleared by a delayed task two seconds
     * later.
     */
    private boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onBackPressed() {
        // Acts only when ll_container holds a fragment; super.onBackPressed is never called, so
        // this method does not pop the back stack that displayView adds to.
        if (getSupportFragmentManager().findFragmentById(R.id.ll_container) != null) {
            fragment = getSupportFragmentManager().findFragmentById(R.id.ll_container);
            if (fragment instanceof FragmentHome) {
                // Once the flag is set, the next back press on the home screen within two seconds
                // finishes the activity.
                if (doubleBackToExitPressedOnce) {
                    finish();

                } else {
                    doubleBackToExitPressedOnce = true;
                    showToast("Please click BACK again to exit");
                    // The Handler is created on the main thread, so the reset runs there; a press
                    // after the two seconds shows the toast again instead of exiting.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            doubleBackToExitPressedOnce = false;
                        }
                    }, 2000);


                }
            } else if (fragment instanceof FragmentSalon) {
                // Each listed non-home fragment is replaced by a new FragmentHome; fragment types
                // not listed, such as LocationFragment, make back presses do nothing.
                fragmentHome = new FragmentHome();
                Utils.replaceFragment(DashboardActivity.this, R.id.ll_container, fragmentHome);

            } else if (fragment instanceof FragmentServiceName) {
                fragmentHome = new FragmentHome();
                Utils.replaceFragment(DashboardActivity.this, R.id.ll_container, fragmentHome);


            } else if (fragment instanceof FragmentBooking) {
                fragmentHome = new FragmentHome();
                Utils.replaceFragment(DashboardActivity.this, R.id.ll_container, fragmentHome);


            } else if (fragment instanceof FragmentAboutUs) {
                fragmentHome = new FragmentHome();
                Utils.replaceFragment(DashboardActivity.this, R.id.ll_container, fragmentHome);


            } else if (fragment instanceof FragmentTermsCondition) {
                fragmentHome = new FragmentHome();
                Utils.replaceFragment(DashboardActivity.this, R.id.ll_container, fragmentHome);


            } else if (fragment instanceof FragmentSupport) {
                fragmentHome = new FragmentHome();
                Utils.replaceFragment(DashboardActivity.this, R.id.ll_container, fragmentHome);


            }
        }

    }

    public void displayView(String title) {
        // update the main content by replacing fragments
        Fragment f = null;

        // A String switch compares with equals, so a title must match a label exactly, including
        // case; for example "About Us" builds FragmentAboutUs and writes "About Us" into the
        // toolbar.
        switch (title) {
            case "Book Your Service": {
                f = new FragmentHome();
                this.fragmnetTitle = title;
                toolBarTitle.setText(title);
                break;
            }
            case "About Us": {

                f = new FragmentAboutUs();
                this.fragmnetTitle = title;
                toolBarTitle.setText(title);
                break;
            }
            case "Terms and Conditions": {
                f = new FragmentTermsCondition();
                this.fragmnetTitle = title;
                toolBarTitle.setText(title);
                break;
            }
            case "Support": {
                f = new FragmentSupport();
                this.fragmnetTitle = title;
                toolBarTitle.setText(title);
                break;
            }
            // LogOut builds no fragment, so f stays null and the replace step at the end is
            // skipped.
            case "LogOut":
                if (appSharedPreferences.isLogin()) {
                    // The login flag is cleared before the server call and the provider sign-outs,
                    // so the local logout stands even when those later fail.
                    appSharedPreferences.setLogin(false);
                    // getLogOutApi reads login_user_id from preferences, which this flow leaves in
                    // place.
                    getLogOutApi();
                    manageSocialMediaLogin = appSharedPreferences.getString("manage_social_media_login");

//                Logout from app
                    switch (manageSocialMediaLogin) {
                        case "facebook_login":
                            signOutFromFacebook();

                            break;
                        case "google_login":
                            signOutGooglePlus();
                            break;
                        case "manual_login":
                            appSharedPreferences.putString("social_media_email", "");
                            break;
                    }
                    appSharedPreferences.putString("manage_social_media_login", "");
                    appSharedPreferences.putString("social_media_image", "");

                    showToast("Logout Successfully");
                    // Starts a new instance of this activity so setUserLogin rebuilds the drawer
                    // header in the logged-out state, then finishes the current one.
                    Intent intent = new Intent(context, DashboardActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                        this.drawerLayout.closeDrawers();
                    }
                    showToast("You are not Logged In");
                }
                break;
        }
        if (f != null) {
            // The new fragment is added to the back stack, and the drawer closes only when a
            // fragment was actually shown.
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_container, f).addToBackStack(null).commit();
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawers();
            }
        }
    }


    public void signOutFromFacebook() {
        // The SDK is initialized before AccessToken is read; without a current token nothing is
        // sent and no toast appears.
        FacebookSdk.sdkInitialize(getApplicationContext());
        if (AccessToken.getCurrentAccessToken() != null) {
            // DELETE on /me/permissions asks the Graph API to revoke the app's permissions for
            // this user; the callback then clears the local Facebook login through LoginManager
            // whatever the response holds.
            new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    LoginManager.getInstance().logOut();
                    showToast("Log Out Successfully");

                    finish();
                }
            }).executeAsync();
        }

    }

    public void signOutGooglePlus() {

// Configure sign-in to request the user's ID, email address, and basic
// profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // enableAutoManage ties the client to this activity's lifecycle; connection failures reach
        // an empty listener, so a failed connect ends the sign-out with no message.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                    }
                } /* OnConnectionFailedListener */)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        mGoogleApiClient.connect();
        // Callbacks are registered after connect is called; sign-out is requested only from
        // onConnected, and the preference reset, toast and finish follow only a successful status.
        mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
            @Override
            public void onConnected(@Nullable Bundle bundle) {
                if (mGoogleApiClient.isConnected()) {
                    Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                            new ResultCallback<Status>() {
                                @Override
                                public void onResult(@NonNull Status status) {
                                    if (status.isSuccess()) {
                                        Log.d("signoutgoogle", "User Logged out");
                                        appSharedPreferences.putString("manage_social_media_login", "");
                                        showToast("Log Out Successfully");
                                        finish();
                                    }
                                }
                            });
                }
            }

            @Override
            public void onConnectionSuspended(int i) {

            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_LOCATION: {
                // An empty grantResults array, which arrives when the request is interrupted,
                // counts as a denial; only the first result is read because one permission is
                // requested.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The cast assumes ll_container holds a FragmentHome at the moment of the
                    // grant.
                    currentFragmentHome = (FragmentHome) getSupportFragmentManager().findFragmentById(R.id.ll_container);
                    // Replacing the container with a new FragmentHome lets home start again with
                    // the permission now held.
                    reloadFragemnt();
                }
                break;
            }
        }
    }

    private void reloadFragemnt() {
        fragmentHome = new FragmentHome();
        Utils.replaceFragment(DashboardActivity.this, R.id.ll_container, fragmentHome);

    }

    private boolean checkPermission() {
        // Returns true only on API 23 and above with the permission already held; both request
        // paths and every device below API 23 return false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // When the system says a rationale should be shown, a non-cancelable dialog
                // explains the need first and its yes button sends the request; otherwise the
                // request goes out directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.ACCESS_FINE_LOCATION)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DashboardActivity.this);
                    builder.setCancelable(false);
                    builder.setTitle("Permission necessary");
                    builder.setMessage("Location permission is necessary!!!");
                    builder.setPositiveButton("yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            {
                                ActivityCompat.requestPermissions(DashboardActivity.this, new String[]{permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                            }

                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();

                } else {
                    ActivityCompat.requestPermissions(DashboardActivity.this, new String[]{permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.llLoginUser:

                // Logged-in users open UserProfileActivity and others LoginActivity; either way
                // this activity finishes, so the new screen takes its place.
                if (appSharedPreferences.isLogin()) {
                    Intent intent = new Intent(this, UserProfileActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }

    private void getLogOutApi() {
        try {
            loginUserId = appSharedPreferences.getString("login_user_id");
            Map<String, String> params = new HashMap<>();
            // The function name is Base64-encoded with Base64.DEFAULT, which wraps lines and
            // appends a newline, and the stored user id goes in the validat_code field.
            String function = Base64.encodeToString("customer_logout".getBytes("UTF-8"), Base64.DEFAULT);
            params.put("function", function);
            params.put("validat_code", loginUserId);
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            Call<List<LoginModel>> callLocation = apiInterface.getLogoutData(params);
            callLocation.enqueue(new Callback<List<LoginModel>>() {
                @Override
                public void onResponse(Call<List<LoginModel>> call, Response<List<LoginModel>> response) {
                    // Each entry's isSuccess string is read, but the result does not change the
                    // local logout displayView has already applied; a null body shows "Server
                    // Error" and network failures are only logged.
                    if (response.body() != null) {
                        listSize = response.body().size();
                        for (int i = 0; i < listSize; i++) {
                            isSuccess = response.body().get(i).getIsSuccess();
                            if (isSuccess.equalsIgnoreCase("true")) {

                            }
                        }
                    } else {
                        showToast("Server Error");
                    }
                }

                @Override
                public void onFailure(Call<List<LoginModel>> call, Throwable t) {
                    Log.e("failureResult", t.toString());


                }
            });
        } catch (Exception e) {
        }
    }
}
