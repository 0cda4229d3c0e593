/*
 * Shows a booking's id in the fragment's own layout and the service name in the host activity's
 * toolbar. Both values come from the arguments the caller must set under "BookingId" and
 * "serviceName".
 */
package com.draterio.callkaro.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draterio.callkaro.R;
import com.draterio.callkaro.activity.DashboardActivity;

public class FragmentBooking extends Fragment {

    private TextView tvToolBar, tvRegNum;
    private String serviceName;
    private String bookingId;
    private DashboardActivity dashboardActivity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_booking, container, false);
        dashboardActivity = (DashboardActivity) getActivity();
        // Without arguments, or without either key, get returns null and toString throws
        // NullPointerException.
        bookingId = getArguments().get("BookingId").toString();
        serviceName = getArguments().get("serviceName").toString();
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The toolbar title view belongs to the activity's layout, so it is looked up there, not
        // in this fragment's view.
        tvToolBar = (TextView) dashboardActivity.findViewById(R.id.tvToolBar);
        tvToolBar.setText(serviceName);
        tvRegNum = (TextView) view.findViewById(R.id.tvRegNum);
        tvRegNum.setText(bookingId);
    }
}
