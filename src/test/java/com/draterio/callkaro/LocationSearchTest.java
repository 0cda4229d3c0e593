/*
 * Types into the branch AutoCompleteTextView of ChangeLocationActivity and of LocationFragment,
 * waits for the branch list to load, and checks which branch names the adapter offers and in what
 * order.
 */
package com.draterio.callkaro;

import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;

import com.draterio.callkaro.activity.ChangeLocationActivity;
import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.fragment.LocationFragment;
import com.draterio.callkaro.model.LocationModel;
import com.draterio.callkaro.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/**
 * The branch autocompletes: the change-location screen and LocationFragment on the dashboard.
 */
public class LocationSearchTest extends AppTestSupport {

    /**
     * Android filters off the main thread, so this polls until the adapter holds exactly the
     * expected number of names, then checks each one in order.
     */
    private void typeAndExpect(AutoCompleteTextView field, String typed, String... names) {
        field.setText(typed);
        waitUntil(() -> field.getAdapter().getCount() == names.length);
        ListAdapter adapter = field.getAdapter();
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((LocationModel) adapter.getItem(i)).getName());
        }
    }

    @Test
    public void changeLocationFiltersBranchesAsTheUserTypes() {
        ChangeLocationActivity activity = Robolectric.buildActivity(ChangeLocationActivity.class).setup().get();
        AutoCompleteTextView field = view(activity, R.id.etLocation);
        // The adapter is set only once the branches arrive, so the test waits for it before
        // typing.
        waitUntil(() -> field.getAdapter() != null);
        // Matching ignores case and keeps the list order: "PAT" gives Patia, and "a" gives all
        // three branches.
        typeAndExpect(field, "PAT", "Patia");
        typeAndExpect(field, "a", "Saheed Nagar", "Patia", "Berhampur");
        // A text that matches nothing keeps the last suggestions.
        typeAndExpect(field, "xyz", "Saheed Nagar", "Patia", "Berhampur");
    }

    @Test
    public void locationFragmentOffersBranchesOnTheDashboard() {
        DashboardActivity activity = startDashboard();
        // LocationFragment is placed straight into the dashboard's container, and the toolbar
        // keeps the home title.
        Utils.replaceFragment(activity, R.id.ll_container, new LocationFragment());
        waitUntil(() -> shownFragment(activity) instanceof LocationFragment && shownFragment(activity).getView() != null
                && ((AutoCompleteTextView) shownFragment(activity).getView().findViewById(R.id.etLocation)).getAdapter() != null);
        assertEquals("Book Your Service", text(activity, R.id.tvToolBar));
        typeAndExpect(shownFragment(activity).getView().findViewById(R.id.etLocation), "sah", "Saheed Nagar");
    }
}
