/*
 * Base activity that ChangeLocationActivity and DashboardActivity extend for shared helpers: one
 * blocking progress dialog built lazily and reused by every showDialog and hideDialog call, short
 * toasts, email checks and hiding the soft keyboard. The dialog field is the state these helpers
 * share, so hideDialog only has something to dismiss after showDialog has run.
 */
package com.draterio.callkaro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Patterns;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.draterio.callkaro.R;

import dmax.dialog.SpotsDialog;

public class BaseActivity extends AppCompatActivity {
    ProgressDialog mProgressDialog;
    Dialog dialog;
    private SpotsDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    /**
     * Null gives false; otherwise the whole text must match Android's Patterns.EMAIL_ADDRESS,
     * because matches() rejects partial matches such as an address followed by spaces.
     */
    public boolean isValidEmail(CharSequence target) {
        if (target == null)
            return false;
        else
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public void showDialog() {
        // Nothing is shown while the activity is finishing; the dialog is built once, with no
        // title, a transparent background and no way to cancel it, then reused.
        if (!this.isFinishing()) {
            if (dialog == null) {
                dialog = new Dialog(BaseActivity.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                LinearLayout linear = (LinearLayout) getLayoutInflater().inflate(R.layout.dialog_progress, null);
                dialog.setContentView(linear);
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.getWindow().setGravity(Gravity.CENTER);
            }
            // Shows a dialog that was built earlier and dismissed since.
            if (!dialog.isShowing()) {
                if (!this.isFinishing()) {
                    dialog.show();
                }
            }
        }
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            if (!this.isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void hideKeyBoard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
