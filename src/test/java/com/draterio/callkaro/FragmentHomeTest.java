/*
 * Checks FragmentHome, the first screen of DashboardActivity. It covers the category rows and
 * their product lists, the current-location text and branch field, the branch picker dialog, the
 * map, and the step from a product to FragmentSalon. Most tests start through homeAt with a place
 * name and then read views. A place that matches a branch fills the branch field; any other place
 * leaves the NOT_FOUND prompt. Picking a product stores the branch id and name in
 * AppSharedPreferences. The last test uses ApiClient's Retrofit converter directly, with no
 * activity.
 */
package com.draterio.callkaro;

import android.Manifest;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.draterio.callkaro.activity.ChangeLocationActivity;
import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.fragment.FragmentHome;
import com.draterio.callkaro.fragment.FragmentSalon;
import com.draterio.callkaro.model.ResponseModel;
import com.draterio.callkaro.network.ApiClient;
import com.draterio.callkaro.sharedpreferences.AppSharedPreferences;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentHomeTest extends AppTestSupport {

    /**
     * Text the branch field shows when no branch matches the device's place.
     */
    static final String NOT_FOUND = "Location Not Found (Tap Here To Select)";

    @Test
    public void homeShowsCategoriesWithTheirProducts() {
        DashboardActivity activity = homeAt("Patia");
        assertEquals("Repair & Maintenance", ((TextView) categoryRow(activity, 0).findViewById(R.id.tvCategoryName)).getText().toString());
        // The count comes from the adapter, not from laid-out children, so products off screen are
        // counted too: four in row 0 and two in row 1.
        assertEquals(4, products(activity, 0).getAdapter().getItemCount());
        assertEquals("Electrician", ((TextView) products(activity, 0).getChildAt(0).findViewById(R.id.tv_service)).getText().toString());
        assertEquals(2, products(activity, 1).getAdapter().getItemCount());
    }

    @Test
    public void currentLocationPicksTheBranchOrSaysNotFound() {
        DashboardActivity activity = homeAt("Patia");
        // The full address goes to tvCurrentLoction, while etLocation gets only the matching
        // branch name, here Patia.
        assertEquals("Patia, Bhubaneswar, Odisha", text(activity, R.id.tvCurrentLoction));
        assertEquals("Patia", text(activity, R.id.etLocation));

        activity = homeAt("Nowhere Town");
        assertEquals(NOT_FOUND, text(activity, R.id.etLocation));
    }

    @Test
    public void branchPickerFillsTheFieldAndChangeOpensChangeLocation() {
        DashboardActivity activity = homeAt("Nowhere Town");
        // With no branch matched, tapping the field opens a dialog that lists the branches; there
        // are three in these tests.
        click(view(activity, R.id.etLocation));
        Dialog popup = ShadowDialog.getLatestDialog();
        RecyclerView branches = popup.findViewById(R.id.rvTime);
        assertEquals(3, branches.getAdapter().getItemCount());
        // Picking the row at index 2 fills the field with Berhampur and closes the dialog.
        click(branches.getChildAt(2).findViewById(R.id.llTime));
        assertEquals("Berhampur", text(activity, R.id.etLocation));
        assertTrue(!popup.isShowing());

        // tvChange opens ChangeLocationActivity instead of the picker.
        click(view(activity, R.id.tvChange));
        assertEquals(ChangeLocationActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void branchPickerWithNoBranchesToasts() {
        // Started but not yet run past its requests: the branch list has not arrived.
        DashboardActivity activity = Robolectric.buildActivity(DashboardActivity.class).create().start().get();
        // With an empty branch list, the tap toasts instead of opening a dialog.
        click(shownFragment(activity).getView().findViewById(R.id.etLocation));
        assertEquals("No Location Found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mapCentresOnTheDeviceWithAMarker() throws Exception {
        DashboardActivity activity = homeAt("Patia");
        FragmentHome home = (FragmentHome) shownFragment(activity);
        SupportMapFragment mapFragment = (SupportMapFragment) home.getChildFragmentManager().findFragmentById(R.id.mapView);
        final GoogleMap[] map = new GoogleMap[1];
        // The map arrives through a callback after this call returns, so the test waits until it
        // has been captured.
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        waitUntil(() -> map[0] != null);
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map[0].getMapType());
        // The camera centres on the device position at zoom 17, with the normal map type.
        assertEquals(20.296059, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(85.824539, map[0].getCameraPosition().target.longitude, 1e-9);
        assertEquals(17f, map[0].getCameraPosition().zoom, 0f);
        // myMarker is private, so reflection reads it to check that a marker was placed at the
        // same latitude.
        Field markerField = FragmentHome.class.getDeclaredField("myMarker");
        markerField.setAccessible(true);
        Marker marker = (Marker) markerField.get(home);
        assertNotNull(marker);
        assertEquals(20.296059, marker.getPosition().latitude, 1e-9);
    }

    @Test
    public void productTapNeedsABranch() {
        DashboardActivity activity = homeAt("Nowhere Town");
        // Child 1 of the first product row, tapped with no branch chosen, only toasts, and the
        // home screen stays.
        click(products(activity, 0).getChildAt(1).findViewById(R.id.llService));
        assertEquals("Please select Location", ShadowToast.getTextOfLatestToast());
        assertTrue(shownFragment(activity) instanceof FragmentHome);

        activity = homeAt("Patia");
        // With Patia matched, the same tap opens FragmentSalon, stores branch id 2 with the name
        // Patia, and the toolbar names the product, here Plumber.
        click(products(activity, 0).getChildAt(1).findViewById(R.id.llService));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(activity) instanceof FragmentSalon);
        AppSharedPreferences preferences = AppSharedPreferences.getsharedprefInstance(app());
        assertEquals("2", preferences.getString("key_location_id"));
        assertEquals("Patia", preferences.getString("key_location_name"));
        assertEquals("Book Plumber Service", text(activity, R.id.tvToolBar));
    }

    @Test
    public void withoutADevicePositionTheMapsWaitAndABranchCanStillBePicked() {
        // Granting the permission beforehand means no request is pending when the dashboard
        // starts.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        DashboardActivity activity = startDashboard();
        // The click is repeated inside the poll because the branch list arrives later; the loop
        // stops once a dialog holding the branch list is showing.
        waitUntil(() -> {
            click(view(activity, R.id.etLocation));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rvTime) != null;
        });
        RecyclerView branches = ShadowDialog.getLatestDialog().findViewById(R.id.rvTime);
        // Picking the first branch loads the categories even though the map has no position.
        click(branches.getChildAt(0).findViewById(R.id.llTime));
        waitUntil(() -> categoryRow(activity, 0) != null);
        // Row 0, product 0 is Electrician, whose detail shows the 299 hourly price.
        openProduct(activity, 0, 0);
        assertTrue(shownFragment(activity) instanceof FragmentSalon);
        assertEquals("299/ Hour Only", text(activity, R.id.tvItem1));
    }

    @Test
    public void answersInLenientJsonAreRead() throws Exception {
        // Builds the converter for a List<ResponseModel> from the client's Retrofit instance, the
        // same converter a call's response body goes through.
        Converter<ResponseBody, List<ResponseModel>> converter = ApiClient.getClient().responseBodyConverter(
                new TypeToken<List<ResponseModel>>() {}.getType(), new Annotation[0]);
        // The body uses unquoted keys and values and single quotes, which Gson reads only in
        // lenient mode, so a successful read shows the converter is lenient.
        List<ResponseModel> answer = converter.convert(ResponseBody.create(MediaType.parse("application/json"),
                "[{error_code: '0', Message: success, data: []}]"));
        assertEquals("0", answer.get(0).getErrorCode());
        assertEquals("success", answer.get(0).getMessage());
    }
}
