/*
 * Drives the real account screens under Robolectric against the test server. The tests type into
 * fields, click, and then wait on toasts, preferences and started intents. registerAndLogIn chains
 * registration and login so the profile and logout tests begin with a signed-in user. Each test
 * checks what the screens write to AppSharedPreferences as well as which screen they open next.
 */
package com.draterio.callkaro;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.activity.LoginActivity;
import com.draterio.callkaro.activity.RegistrationActivity;
import com.draterio.callkaro.activity.UserProfileActivity;
import com.draterio.callkaro.sharedpreferences.AppSharedPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Registration, login and the profile, against the server stand-in.
 */
public class AccountTest extends AppTestSupport {
    private static int registered;

    private void type(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    private String nextActivity(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call sees
        // the next intent or null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private RegistrationActivity fillRegistration(String email) {
        // setup runs create, start and resume, so the views and listeners exist before any typing.
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(activity, R.id.etFirstName, "Asha");
        type(activity, R.id.etLastName, "Rao");
        type(activity, R.id.etEmail, email);
        type(activity, R.id.etPassword, "secret1");
        // Password and confirmation match exactly, so the local checks pass and the click reaches
        // the server.
        type(activity, R.id.etConfirmPassword, "secret1");
        type(activity, R.id.etPhoneNumber, "9876543210");
        type(activity, R.id.etAddress, "12 Lake Road");
        type(activity, R.id.etPinCode, "751024");
        return activity;
    }

    /**
     * Registers a new user through the registration screen and logs in through the login screen.
     */
    private String registerAndLogIn() {
        String email = "user" + (++registered) + "@example.com";
        RegistrationActivity registration = fillRegistration(email);
        click(view(registration, R.id.tvRegister));
        waitForToast("Successfully Registered");
        // The login screen is built fresh here rather than reached through the intent that
        // registration started.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.etEmail, email);
        type(login, R.id.etPassword, "secret1");
        click(view(login, R.id.tvLogin));
        // saveLogin sets the flag only after a "true" answer, so waiting on it waits for the whole
        // round trip.
        waitUntil(() -> AppSharedPreferences.getsharedprefInstance(app()).isLogin());
        assertEquals(DashboardActivity.class.getName(), nextActivity(login));
        return email;
    }

    @Test
    public void registrationChecksEachFieldInOrder() {
        RegistrationActivity activity = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        // Each step gives the toast expected on the next click, the field's id name and the value
        // to type. A click stops at the first failing check, so filling the fields one at a time
        // walks through every message in order. The confirmation is first typed as Secret1, which
        // differs from secret1 only in case and must produce the mismatch message before it is
        // corrected.
        String[][] steps = {{"Please Enter First Name", "etFirstName", "Asha"}, {"Please Enter Last Name", "etLastName", "Rao"},
                {"Please Enter Email Id", "etEmail", "a@example.com"}, {"Please Enter Password", "etPassword", "secret1"},
                {"Please Enter Confirm Password", "etConfirmPassword", "Secret1"},
                {"Password does not match", "etConfirmPassword", "secret1"},
                {"Please Enter Phone Number", "etPhoneNumber", "9876543210"}, {"Please Enter Address", "etAddress", "12 Lake Road"},
                {"Please Enter Pin Code", "etPinCode", "751024"}};
        for (String[] step : steps) {
            click(view(activity, R.id.tvRegister));
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            // getIdentifier looks up the field's R.id from the name given in the step.
            type(activity, activity.getResources().getIdentifier(step[1], "id", activity.getPackageName()), step[2]);
        }
        // After the last step every field is valid, so validation returns true without another
        // click.
        assertTrue(activity.validation());
    }

    @Test
    public void registrationOpensLoginAndRefusesATakenEmail() {
        RegistrationActivity activity = fillRegistration("taken@example.com");
        click(view(activity, R.id.tvRegister));
        waitForToast("Successfully Registered");
        // A successful registration starts the login screen.
        assertEquals(LoginActivity.class.getName(), nextActivity(activity));

        activity = fillRegistration("taken@example.com");
        click(view(activity, R.id.tvRegister));
        waitForToast("Email Id already registered");
        // The second attempt with the same address is refused and the screen stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loginStoresTheUserForTheHeaderAndManualLogout() {
        String email = registerAndLogIn();
        AppSharedPreferences preferences = AppSharedPreferences.getsharedprefInstance(app());
        // Preferences are read back by their raw key names; a manual login stores manual_login as
        // its type and a non-empty user id.
        assertEquals("manual_login", preferences.getString("manage_social_media_login"));
        assertFalse(preferences.getString("login_user_id").isEmpty());
        DashboardActivity dashboard = startDashboard();
        assertEquals(email, text(dashboard, R.id.txtemail_navigation_dar));
        // Logging out through the drawer entry must clear the stored email and the login flag.
        dashboard.displayView("LogOut");
        assertEquals("", preferences.getString("social_media_email"));
        assertFalse(preferences.isLogin());
    }

    @Test
    public void loginRefusalsStoreNothing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Each click stops at the first empty field, so the email message comes before the
        // password message.
        click(view(login, R.id.tvLogin));
        assertEquals("Please Enter Email Id", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etEmail, "nobody@example.com");
        click(view(login, R.id.tvLogin));
        assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
        type(login, R.id.etPassword, "wrong");
        click(view(login, R.id.tvLogin));
        // Both fields are now filled, so the request goes out and the server's refusal text is
        // toasted.
        waitForToast("Invalid Email Id or Password");
        assertFalse(AppSharedPreferences.getsharedprefInstance(app()).isLogin());
        // An absent key reads as "", which shows that no user id was written.
        assertEquals("", AppSharedPreferences.getsharedprefInstance(app()).getString("login_user_id"));
    }

    @Test
    public void socialButtonsOpenTheirSignInScreens() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(view(login, R.id.tvGoogleLogin));
        // Replying to the captured intent with RESULT_CANCELED and no data sends onActivityResult
        // down its failure branch.
        Intent google = shadowOf(login).getNextStartedActivityForResult().intent;
        assertTrue(google.getComponent().getClassName().endsWith("SignInHubActivity"));
        shadowOf(login).receiveResult(google, Activity.RESULT_CANCELED, null);
        assertEquals("Google Sign In Failed", ShadowToast.getTextOfLatestToast());

        click(view(login, R.id.tvFacebookLogin));
        assertEquals("com.facebook.FacebookActivity", shadowOf(login).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // No result is delivered for Facebook, so the login flag must stay false.
        assertFalse(AppSharedPreferences.getsharedprefInstance(app()).isLogin());
    }

    @Test
    public void profileShowsEditsAndSavesTheUser() {
        String email = registerAndLogIn();
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        waitUntil(() -> text(profile, R.id.etEmail).equals(email));
        // The test expects the server to return the first and last names joined, without a space,
        // as the user name.
        assertEquals("AshaRao", text(profile, R.id.etUserName));
        assertEquals("751024", text(profile, R.id.etPinCode));
        // Fields start disabled; the edit icon enables them and shows the update button.
        assertFalse(view(profile, R.id.etAddress).isEnabled());

        click(view(profile, R.id.ivEdit));
        assertTrue(view(profile, R.id.etAddress).isEnabled());
        assertEquals(View.VISIBLE, view(profile, R.id.tvUpdate).getVisibility());
        type(profile, R.id.etAddress, "7 Hill Street");
        type(profile, R.id.etUserName, "Asha Devi Rao");
        click(view(profile, R.id.tvUpdate));
        waitForToast("Profile Updated Successfully");
        assertEquals(DashboardActivity.class.getName(), nextActivity(profile));

        // A fresh profile screen loads from the server again, which shows that the edit was saved
        // and not only displayed.
        UserProfileActivity again = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        waitUntil(() -> text(again, R.id.etAddress).equals("7 Hill Street"));
        assertEquals("Asha Devi Rao", text(again, R.id.etUserName));
    }

    @Test
    public void backFromAccountScreensOpensTheDashboard() {
        // Each screen's back press must open the dashboard and finish the screen itself.
        for (Class<? extends Activity> screen : new Class[]{LoginActivity.class, RegistrationActivity.class, UserProfileActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            activity.onBackPressed();
            assertEquals(DashboardActivity.class.getName(), nextActivity(activity));
            assertTrue(activity.isFinishing());
        }
    }
}
