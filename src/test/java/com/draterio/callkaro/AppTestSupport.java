package com.draterio.callkaro;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.callkaro.activity.DashboardActivity;

import org.junit.Assert;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against the API server stand-in on loopback, started once, with the app pointed
 * at it, and waits for the app's callbacks on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static final ApiServer API_SERVER;

    static {
        try {
            API_SERVER = ApiServer.start(0, Paths.get(ApiServer.DEFAULT_DATA));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("callkaro.api.url", API_SERVER.url());
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Grants location and puts the device at a position whose geocoded address has this
     * sub-locality.
     */
    protected void placeDevice(String subLocality, String addressLine) {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(20.296059);
        location.setLongitude(85.824539);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.ENGLISH);
        address.setSubLocality(subLocality);
        address.setLocality("Bhubaneswar");
        address.setAddressLine(0, addressLine);
        shadowOf(new Geocoder(app())).setFromLocation(Collections.singletonList(address));
    }

    protected DashboardActivity startDashboard() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /**
     * Runs the main looper until the condition holds, as the app's network callbacks arrive.
     */
    protected void waitUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        Assert.fail("condition not met in time");
    }

    protected void waitForToast(final String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected Fragment shownFragment(DashboardActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.ll_container);
    }

    protected <T extends View> T view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    protected String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected void click(View view) {
        Assert.assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every text shown under the view, in layout order.
     */
    protected static String shownText(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(shownText(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }
}
