/*
 * Base for the app tests. A static initializer starts the test server and publishes its address as
 * a system property. Helpers place the device, open the dashboard, find views and click them. The
 * app's network replies arrive through the main looper, so every wait goes through waitUntil,
 * which idles that looper and polls a condition.
 */
package com.draterio.callkaro;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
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
            // Port 0 lets the system choose a free port. A static initializer cannot throw
            // IOException, so a failed start is rethrown unchecked; the class then fails to load,
            // and every test fails with it.
            API_SERVER = ApiServer.start(0, Paths.get(ApiServer.DEFAULT_DATA));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Set after start, so the property holds the port that was actually chosen.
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
        // Both location permissions are granted so that GPSTracker's provider calls do not throw
        // SecurityException.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(20.296059);
        location.setLongitude(85.824539);
        location.setTime(System.currentTimeMillis());
        // With GPS enabled and given a last known location, GPSTracker takes this location from
        // the first provider it tries.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.ENGLISH);
        address.setSubLocality(subLocality);
        address.setLocality("Bhubaneswar");
        address.setAddressLine(0, addressLine);
        // Cleared first so that only this address is returned, whatever a previous test placed
        // there.
        DeviceGeocoder.ADDRESSES.clear();
        DeviceGeocoder.ADDRESSES.add(address);
    }

    /**
     * The dashboard at a place whose sub-locality is given, once home has its categories and
     * location text.
     */
    protected DashboardActivity homeAt(String subLocality) {
        placeDevice(subLocality, subLocality + ", Bhubaneswar, Odisha");
        DashboardActivity activity = startDashboard();
        waitUntil(() -> categoryRow(activity, 0) != null && text(activity, R.id.etLocation).length() > 0);
        return activity;
    }

    protected static RecyclerView products(DashboardActivity activity, int category) {
        // Assumes the row is already laid out, which callers ensure by calling this only after
        // categoryRow has returned the row.
        return categoryRow(activity, category).findViewById(R.id.rvRowData);
    }

    protected static View categoryRow(DashboardActivity activity, int position) {
        RecyclerView categories = activity.findViewById(R.id.rv_repair_maintenance);
        // Gives null until the recycler exists, has a layout manager and has laid out the row, so
        // it can be polled inside waitUntil.
        return categories == null ? null : categories.getLayoutManager() == null ? null
                : categories.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Taps a product on home and waits for its service detail.
     */
    protected void openProduct(DashboardActivity activity, int category, int product) {
        click(products(activity, category).getChildAt(product).findViewById(R.id.llService));
        // tvItem1 gets its text once the product's details have loaded.
        waitUntil(() -> text(activity, R.id.tvItem1).length() > 0);
    }

    protected DashboardActivity startDashboard() {
        return Robolectric.buildActivity(DashboardActivity.class).setup().get();
    }

    /**
     * Runs the main looper until the condition holds, as the app's network callbacks arrive.
     */
    protected void waitUntil(Callable<Boolean> condition) {
        // Gives up after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                // Idling runs every task posted to the main looper, such as network callbacks,
                // before the condition is checked.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                // A short sleep lets the network threads answer before the next pass.
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // An exception thrown by the condition ends the wait at once instead of being retried.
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
        // performClick returns false when the view has no click listener, and that fails the test
        // here.
        Assert.assertTrue(view.performClick());
        // Idled so that any work the click posted runs before the caller checks the results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every text shown under the view, in layout order.
     */
    protected static String shownText(View view) {
        StringBuilder out = new StringBuilder();
        // A view that is not VISIBLE hides its whole subtree, as it does on screen.
        if (view.getVisibility() == View.VISIBLE) {
            // EditText and other TextView subclasses are included; a view with empty text adds no
            // line.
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
