/*
 * Covers the booking form, FragmentServiceName, which is reached from home at Patia through the
 * Electrician detail. Helpers fill the text fields, pick a date through the DatePickerDialog,
 * press Book Now and wait for the OTP dialog. The tests check field validation in order, the
 * time-slot picker, OTP refusal and acceptance, branch editing with autocomplete, and the branch
 * the server records for a booking. The OTP sent to a number is read back through
 * API_SERVER.otpSentTo, and a finished booking shows FragmentBooking with a CK registration
 * number.
 */
package com.draterio.callkaro;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.fragment.FragmentBooking;
import com.draterio.callkaro.fragment.FragmentServiceName;
import com.draterio.callkaro.sharedpreferences.AppSharedPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FragmentServiceNameTest extends AppTestSupport {

    /**
     * Home at Patia, Electrician, Proceed: the booking form.
     */
    private DashboardActivity openBookingForm() {
        DashboardActivity activity = homeAt("Patia");
        openProduct(activity, 0, 0);
        click(view(activity, R.id.tvProceed));
        // Idles the looper so the fragment swap started by Proceed has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(activity) instanceof FragmentServiceName);
        return activity;
    }

    private void type(DashboardActivity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    private void pickDate(DashboardActivity activity) {
        click(view(activity, R.id.tv_calender));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so the field shows the month one higher than the
        // value passed here, as the first test checks.
        picker.updateDate(2027, 2, 5);
        // The chosen date is written back to the field only when the positive button is pressed.
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * Fills every field that Book Now checks, but leaves the time slot unset, and the booking
     * still goes through without one; the phone is a parameter so each test can use its own or an
     * invalid number.
     */
    private void fillForm(DashboardActivity activity, String phone) {
        type(activity, R.id.etName, "Asha Rao");
        type(activity, R.id.etPhone, phone);
        type(activity, R.id.etMail, "asha@example.com");
        type(activity, R.id.etAddress, "12 Lake Road");
        type(activity, R.id.etDescription, "Fan not working");
        pickDate(activity);
    }

    private Dialog bookAndWaitForOtpDialog(DashboardActivity activity) {
        // Keeps the dialog shown before the tap, so the wait ends only on a new dialog with the
        // OTP field; an OTP dialog from an earlier attempt would otherwise end it at once.
        Dialog before = ShadowDialog.getLatestDialog();
        click(view(activity, R.id.tvBookNow));
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.editTextOtp) != null);
        return ShadowDialog.getLatestDialog();
    }

    private void confirmOtp(Dialog otpDialog, String otp) {
        ((EditText) otpDialog.findViewById(R.id.editTextOtp)).setText(otp);
        // The outcome shows up later, as a toast or a fragment change, so callers wait for it.
        click(otpDialog.findViewById(R.id.buttonConfirm));
    }

    @Test
    public void bookingWithDateSlotAndOtpShowsTheBookingId() {
        DashboardActivity activity = openBookingForm();
        assertEquals("Patia", text(activity, R.id.tv_current_location));
        pickDate(activity);
        assertEquals("2027-3-5", text(activity, R.id.tv_calender));

        click(view(activity, R.id.tv_alarm));
        // Slots load after the tap, so the wait needs the dialog, its list and at least one
        // laid-out row.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rvTime) != null
                && ((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvTime)).getChildCount() > 0);
        RecyclerView slots = ShadowDialog.getLatestDialog().findViewById(R.id.rvTime);
        // Eight slots are offered, and the chosen one shows as a two-digit hour on the hour
        // followed by AM or PM.
        assertEquals(8, slots.getAdapter().getItemCount());
        click(slots.getChildAt(0).findViewById(R.id.llTime));
        assertTrue(text(activity, R.id.tv_alarm).matches("\\d\\d:00 (AM|PM)"));

        fillForm(activity, "9876543210");
        // A wrong code gives the Invalid OTP toast and leaves the form in place, so Book Now can
        // be pressed again for a new OTP.
        confirmOtp(bookAndWaitForOtpDialog(activity), "0000");
        waitForToast("Invalid OTP");

        Dialog otpDialog = bookAndWaitForOtpDialog(activity);
        confirmOtp(otpDialog, API_SERVER.otpSentTo("9876543210"));
        waitUntil(() -> shownFragment(activity) instanceof FragmentBooking);
        shadowOf(Looper.getMainLooper()).idle();
        // The registration number is CK followed by digits, and the toolbar names the booked
        // service.
        assertTrue(text(activity, R.id.tvRegNum).matches("CK\\d+"));
        assertEquals("Electrician", text(activity, R.id.tvToolBar));
    }

    @Test
    public void formChecksEachFieldInOrder() {
        DashboardActivity activity = openBookingForm();
        // Each step types one field, given as an id name and a value, then presses Book Now; the
        // toast names the first field still missing or wrong. The email is checked first for
        // content, then for format, and the date comes last.
        String[][] steps = {
                {"", "Please Enter Name"},
                {"etName:Asha", "Please Enter Phone number"},
                {"etPhone:9876543210", "Please Enter Email Id"},
                {"etMail:asha", "Please Enter Valid Email Id"},
                {"etMail:asha@example.com", "Please Enter Address"},
                {"etAddress:12 Lake Road", "Please Enter Description"},
                {"etDescription:Fan", "Please Select Date"}};
        for (String[] step : steps) {
            if (!step[0].isEmpty()) {
                String[] field = step[0].split(":");
                // The view id is looked up by resource name, so the steps can stay plain strings.
                type(activity, activity.getResources().getIdentifier(field[0], "id", activity.getPackageName()), field[1]);
            }
            click(view(activity, R.id.tvBookNow));
            assertEquals(step[1], ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void otpForANumberThatIsNotAPhoneIsRefused() {
        DashboardActivity activity = openBookingForm();
        fillForm(activity, "12");
        // With a two-digit phone, Book Now ends in a toast about the number and no OTP dialog; the
        // toast arrives later, so it is waited for.
        click(view(activity, R.id.tvBookNow));
        waitForToast("Please enter a valid mobile number");
        assertTrue(ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().findViewById(R.id.editTextOtp) == null);
    }

    @Test
    public void editedBranchIsMatchedAndOffered() {
        DashboardActivity activity = openBookingForm();
        AutoCompleteTextView branch = view(activity, R.id.tv_current_location);
        branch.setText("Berhampur");
        // Tapping the edit icon loads the branch list and matches the typed name: Berhampur is
        // stored with id 3.
        click(view(activity, R.id.tvEditLocation));
        waitUntil(() -> branch.getAdapter() != null);
        assertEquals("3", AppSharedPreferences.getsharedprefInstance(app()).getString("key_location_id"));
        // Once the list has loaded, the field filters it as the text changes, and "pat" leaves
        // only Patia.
        branch.setText("pat");
        waitUntil(() -> branch.getAdapter().getCount() == 1);
        assertEquals("Patia", ((com.draterio.callkaro.model.LocationModel) branch.getAdapter().getItem(0)).getName());
    }

    @Test
    public void branchPickedAfterTheListLoadsIsTheOneBooked() {
        DashboardActivity activity = openBookingForm();
        AutoCompleteTextView branch = view(activity, R.id.tv_current_location);
        // Here the list loads first and the name is typed afterwards; the booking must still use
        // the typed branch.
        click(view(activity, R.id.tvEditLocation));
        waitUntil(() -> branch.getAdapter() != null);
        branch.setText("Berhampur");
        fillForm(activity, "9876543211");
        confirmOtp(bookAndWaitForOtpDialog(activity), API_SERVER.otpSentTo("9876543211"));
        waitUntil(() -> shownFragment(activity) instanceof FragmentBooking);
        shadowOf(Looper.getMainLooper()).idle();
        // The server's record for this registration number holds the branch id under fault_type: 3
        // for Berhampur.
        assertEquals("3", API_SERVER.booking(text(activity, R.id.tvRegNum)).get("fault_type"));
    }
}
