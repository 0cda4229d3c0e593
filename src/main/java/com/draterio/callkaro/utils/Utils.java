package com.draterio.callkaro.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

public class Utils {

    /**
     * Shows fragment in the activity's container in place of whatever it holds.
     */
    public static void replaceFragment(FragmentActivity activity, int containerId, Fragment fragment) {
        activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
    }
}
