/*
 * Shows location names as tappable rows in a RecyclerView and reports the tapped name to the
 * screen that created the adapter. The FragmentHome passed to the constructor becomes the OnClick
 * listener, so it must implement that interface. Each bound row gets a click handler on its
 * container that forwards the row's visible text to clickEvent.
 */
package com.draterio.callkaro.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.callkaro.R;
import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.fragment.FragmentHome;
import com.draterio.callkaro.model.LocationModel;

import java.util.List;

public class HomeLocationAdapter extends RecyclerView.Adapter<HomeLocationAdapter.MyViewHolder> {

    private DashboardActivity context;
    private List<LocationModel> alLocationData;
    private OnClick onClick;

    public interface OnClick {
        /**
         * Receives the name exactly as it is displayed in the tapped row.
         */
        public void clickEvent(String lblName);
    }

    public HomeLocationAdapter(DashboardActivity context, List<LocationModel> alLocationData, FragmentHome fragmentHome) {
        this.context = context;
        this.alLocationData = alLocationData;
        this.onClick = fragmentHome;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvTime;
        private LinearLayout llTime;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            llTime = itemView.findViewById(R.id.llTime);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the row_time layout, and its tvTime view holds the location name here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_time, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tvTime.setText(alLocationData.get(position).getName());
        holder.llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.clickEvent(holder.tvTime.getText().toString());

            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must not be null when the adapter is attached.
        return alLocationData.size();
    }
}
