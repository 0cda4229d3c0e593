/*
 * Checks the product detail screens FragmentSalon and FragmentExample. It covers price, pricing
 * rule, the feature list with a heading colour per row, the map, an unknown product, and the
 * Proceed step to FragmentServiceName. A detail screen is either reached from home through
 * openProduct or placed straight into the dashboard container with arguments built by
 * productArguments.
 */
package com.draterio.callkaro;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.fragment.FragmentExample;
import com.draterio.callkaro.fragment.FragmentSalon;
import com.draterio.callkaro.fragment.FragmentServiceName;
import com.draterio.callkaro.utils.Utils;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ServiceDetailTest extends AppTestSupport {

    /**
     * Builds the arguments a detail fragment reads: the service name Salon, category 2, the given
     * product and branch 1; the service name shows up in the toolbar, as in Book Salon Service.
     */
    private static Bundle productArguments(String productId) {
        Bundle args = new Bundle();
        args.putString("service_name", "Salon");
        args.putString("cat_id", "2");
        args.putString("prod_id", productId);
        args.putString("location_id", "1");
        return args;
    }

    /**
     * Reads the heading text colour of a feature row; only rows already laid out have a child view
     * at that position.
     */
    private static int headingColour(RecyclerView features, int position) {
        return ((TextView) features.getChildAt(position).findViewById(R.id.tvHeading)).getCurrentTextColor();
    }

    @Test
    public void detailShowsPriceRuleAndColouredFeaturesThenProceeds() {
        DashboardActivity activity = homeAt("Patia");
        openProduct(activity, 0, 0);
        assertTrue(shownFragment(activity) instanceof FragmentSalon);
        assertEquals("Electrician", text(activity, R.id.tvType));
        assertEquals("299/ Hour Only", text(activity, R.id.tvItem1));
        assertEquals(View.VISIBLE, view(activity, R.id.tvPricingRule).getVisibility());
        assertEquals("Rs 299 for the first hour, Rs 149 for each half hour after it", text(activity, R.id.tvPricing));
        RecyclerView features = view(activity, R.id.rv_salon);
        // Rows are laid out after the features arrive, so the test waits for two before reading
        // their colours.
        waitUntil(() -> features.getChildCount() >= 2);
        assertEquals(3, features.getAdapter().getItemCount());
        assertEquals("Wiring", ((TextView) features.getChildAt(0).findViewById(R.id.tvHeading)).getText().toString());
        assertEquals("New points, switch boards and fuse repair", ((TextView) features.getChildAt(0).findViewById(R.id.tvDesc)).getText().toString());
        // The first two headings have different colours, so the colour is set row by row.
        assertEquals(Color.parseColor("#7533D7"), headingColour(features, 0));
        assertEquals(Color.parseColor("#D75A33"), headingColour(features, 1));

        click(view(activity, R.id.tvProceed));
        shadowOf(Looper.getMainLooper()).idle();
        Fragment form = shownFragment(activity);
        assertTrue(form instanceof FragmentServiceName);
        // Proceed hands the form the ids of the shown product and its category: 11 and 1 here.
        assertEquals("11", form.getArguments().getString("product_id"));
        assertEquals("1", form.getArguments().getString("category_id"));
    }

    @Test
    public void detailMapCentresOnTheDevice() {
        DashboardActivity activity = homeAt("Patia");
        openProduct(activity, 1, 0);
        SupportMapFragment mapFragment = (SupportMapFragment) shownFragment(activity).getChildFragmentManager().findFragmentById(R.id.mapView);
        final GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(googleMap -> map[0] = googleMap);
        waitUntil(() -> map[0] != null);
        // The detail map centres on the device like the home map does, but it is tilted by 45
        // degrees.
        assertEquals(20.296059, map[0].getCameraPosition().target.latitude, 1e-9);
        assertEquals(45f, map[0].getCameraPosition().tilt, 0f);
        assertEquals("Patia, Bhubaneswar, Odisha", text(activity, R.id.tvCurrentLoction));
    }

    @Test
    public void unknownProductToastsTheServerMessage() {
        DashboardActivity activity = startDashboard();
        FragmentSalon salon = new FragmentSalon();
        salon.setArguments(productArguments("99"));
        // Product 99 gets the server's No product found message as a toast, and the price field
        // stays empty.
        Utils.replaceFragment(activity, R.id.ll_container, salon);
        waitForToast("No product found");
        assertEquals("", text(activity, R.id.tvItem1));
    }

    @Test
    public void exampleFragmentShowsTheDetailThroughTheGenericModel() {
        DashboardActivity activity = startDashboard();
        FragmentExample example = new FragmentExample();
        example.setArguments(productArguments("21"));
        Utils.replaceFragment(activity, R.id.ll_container, example);
        // The price text stays empty until the answer arrives, so a non-empty text shows that the
        // detail has loaded.
        waitUntil(() -> text(activity, R.id.tvItem1).length() > 0);
        assertEquals("Book Salon Service", text(activity, R.id.tvToolBar));
        assertEquals("399/ Hour Only", text(activity, R.id.tvItem1));
        assertEquals("Rs 399 for the first hour", text(activity, R.id.tvPricing));
        RecyclerView features = view(activity, R.id.rv_salon);
        waitUntil(() -> features.getChildCount() >= 1);
        assertEquals(2, features.getAdapter().getItemCount());
        // Proceed passes the product id on, here 21.
        click(view(activity, R.id.tvProceed));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("21", shownFragment(activity).getArguments().getString("product_id"));

        FragmentExample unknown = new FragmentExample();
        unknown.setArguments(productArguments("99"));
        Utils.replaceFragment(activity, R.id.ll_container, unknown);
        // Earlier toasts are cleared, so the wait succeeds only on the toast this unknown product
        // causes.
        ShadowToast.reset();
        waitForToast("No product found");
    }
}
