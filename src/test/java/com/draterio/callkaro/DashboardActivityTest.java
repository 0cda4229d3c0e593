/*
 * Drives DashboardActivity under Robolectric. Each test starts the dashboard and acts through its
 * navigation drawer, its header, the back key or the static hash helper. It then checks the
 * toolbar, the shown fragment, the stored login preferences, toasts and the next started activity.
 * Login state is written to AppSharedPreferences before the dashboard starts, because the drawer
 * header already shows the stored email when the screen opens. Drawer entries are chosen by their
 * title in the navigation_drawer_items_array resource, so renaming an item means changing the
 * titles used here too.
 */
package com.draterio.callkaro;

import android.Manifest;
import android.content.Intent;
import android.content.pm.Signature;
import android.widget.ListView;

import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.activity.LoginActivity;
import com.draterio.callkaro.activity.UserProfileActivity;
import com.draterio.callkaro.adapter.DrawerAdapter;
import com.draterio.callkaro.fragment.FragmentAboutUs;
import com.draterio.callkaro.fragment.FragmentHome;
import com.draterio.callkaro.sharedpreferences.AppSharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.security.MessageDigest;
import java.util.Base64;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DashboardActivityTest extends AppTestSupport {

    /**
     * Writes the preference keys the dashboard reads: the login flag, the login type, the email
     * shown in the drawer header and a user id. The login type is manual_login, facebook_login or
     * google_login in these tests. The tests always call this before starting the dashboard they
     * check.
     */
    private void logIn(String loginType, String email) {
        AppSharedPreferences preferences = AppSharedPreferences.getsharedprefInstance(app());
        preferences.setLogin(true);
        preferences.putString("manage_social_media_login", loginType);
        preferences.putString("social_media_email", email);
        preferences.putString("login_user_id", "0");
    }

    /**
     * Looks up the row by its exact title in the drawer string array and clicks it as a user
     * would. It then idles the main looper, so the fragment swap or activity start the click
     * causes has run before the caller asserts.
     */
    private void pickDrawerEntry(DashboardActivity activity, String title) {
        ListView drawer = view(activity, R.id.list_slider_dar);
        int position = Arrays.asList(activity.getResources().getStringArray(R.array.navigation_drawer_items_array)).indexOf(title);
        // performItemClick needs a row view, so the adapter builds one for that position with no
        // recycled view; the position also serves as the row id.
        drawer.performItemClick(drawer.getAdapter().getView(position, null, drawer), position, position);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTitleDrawerHeaderAndAsksForLocation() {
        DashboardActivity activity = startDashboard();
        assertEquals("Book Your Service", text(activity, R.id.tvToolBar));
        // Titles are read through DrawerAdapter.getTitle, so the check covers what the adapter
        // itself offers, in order, rather than only the resource array.
        DrawerAdapter drawer = (DrawerAdapter) ((ListView) view(activity, R.id.list_slider_dar)).getAdapter();
        String[] titles = new String[drawer.getCount()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = drawer.getTitle(i);
        }
        assertEquals(Arrays.asList("Book Your Service", "About Us", "Terms and Conditions", "Support", "LogOut"), Arrays.asList(titles));
        // No one is logged in here, so the header shows the sign-in prompt instead of an email.
        assertEquals("Log In or Sign Up", text(activity, R.id.txtemail_navigation_dar));
        // The dashboard asks for fine location when it starts; getLastRequestedPermission keeps
        // only the latest request, so no later request may replace it.
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertTrue(shownFragment(activity) instanceof FragmentHome);
    }

    @Test
    public void contentPagesShowTheirServerText() {
        DashboardActivity activity = startDashboard();
        pickDrawerEntry(activity, "About Us");
        assertEquals("About Us", text(activity, R.id.tvToolBar));
        // The page text comes from the server answer, so the test polls until it arrives instead
        // of asserting at once.
        waitUntil(() -> text(activity, R.id.tvAboutUs).contains("trusted electricians"));
        pickDrawerEntry(activity, "Terms and Conditions");
        waitUntil(() -> text(activity, R.id.tvTerms).contains("confirmed by OTP"));
        pickDrawerEntry(activity, "Support");
        assertEquals("Support", text(activity, R.id.tvToolBar));
        waitUntil(() -> text(activity, R.id.tvSupport).contains("Prices are per hour"));
    }

    @Test
    public void logOutClearsTheLoginAndRestartsTheDashboard() {
        logIn("manual_login", "asha@example.com");
        DashboardActivity activity = startDashboard();
        assertEquals("asha@example.com", text(activity, R.id.txtemail_navigation_dar));
        pickDrawerEntry(activity, "LogOut");
        AppSharedPreferences preferences = AppSharedPreferences.getsharedprefInstance(app());
        assertFalse(preferences.isLogin());
        // After LogOut, both the stored email and the login type read back as empty strings.
        assertEquals("", preferences.getString("social_media_email"));
        assertEquals("", preferences.getString("manage_social_media_login"));
        assertEquals("Logout Successfully", ShadowToast.getTextOfLatestToast());
        // LogOut starts a new DashboardActivity and finishes the current one, so the header is
        // built again from the cleared preferences.
        assertEquals(DashboardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void logOutSignsOutOfFacebookAndGoogle() {
        // Each social login type goes through the same LogOut path; every round starts a fresh
        // dashboard because the previous one has finished.
        for (String loginType : new String[]{"facebook_login", "google_login"}) {
            logIn(loginType, "social@example.com");
            DashboardActivity activity = startDashboard();
            pickDrawerEntry(activity, "LogOut");
            assertFalse(AppSharedPreferences.getsharedprefInstance(app()).isLogin());
            assertEquals("Logout Successfully", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void logOutWhenLoggedOutOnlyToasts() {
        // Without a login, LogOut only toasts: no activity is started and this dashboard keeps
        // running.
        DashboardActivity activity = startDashboard();
        pickDrawerEntry(activity, "LogOut");
        assertEquals("You are not Logged In", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void headerOpensLoginOrProfile() {
        DashboardActivity activity = startDashboard();
        // Logged out, a tap on the header opens LoginActivity.
        click(view(activity, R.id.llLoginUser));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A new dashboard is started after logIn, so its header is built with the stored login.
        logIn("manual_login", "asha@example.com");
        activity = startDashboard();
        click(view(activity, R.id.llLoginUser));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserProfileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backGoesHomeFromSubScreensAndTwiceOnHomeExits() {
        DashboardActivity activity = startDashboard();
        pickDrawerEntry(activity, "About Us");
        assertTrue(shownFragment(activity) instanceof FragmentAboutUs);
        // Back on a sub-screen returns to FragmentHome; the looper is idled so the fragment swap
        // has run before the check.
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(shownFragment(activity) instanceof FragmentHome);
        // On the home screen, the first back press only shows the warning toast; the second one
        // finishes the activity.
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void printHashKeyLogsTheShaOfEachSignature() throws Exception {
        // Replaces the package's signatures in Robolectric's package manager with one known
        // signature, so the logged hash can be computed here as well.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("0102")};
        DashboardActivity.printHashKey(app());
        // The expected value is the Base64 of the SHA-1 digest of that signature's bytes, which
        // for the hex text given are the two bytes 1 and 2.
        String expected = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(new byte[]{1, 2}));
        // Only one signature was set, so the first entry under the printHashKey tag is the one
        // that holds its hash.
        assertEquals("Hash Key: " + expected, ShadowLog.getLogsForTag("printHashKey").get(0).msg);
    }
}
