/*
 * Shows time slots as tappable rows in a RecyclerView, each labelled with the item's getNextVal
 * value. The tapped slot's text goes to FragmentServiceName, which is stored as the OnClick
 * listener and so must implement it.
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
import com.draterio.callkaro.fragment.FragmentServiceName;
import com.draterio.callkaro.model.TimeDataModel;

import java.util.List;

public class TimeAdapter extends RecyclerView.Adapter<TimeAdapter.MyViewHolder> {

    private DashboardActivity context;
    private List<TimeDataModel> alTime;
    private OnClick onClick;

    public interface OnClick {
        /**
         * Receives the slot text exactly as it is shown in the row, not the TimeDataModel itself.
         */
        public void clickEvent(String formattedTime);
    }

    public TimeAdapter(DashboardActivity context, List<TimeDataModel> alTime, FragmentServiceName fragmentServiceName) {
        this.context = context;
        this.alTime = alTime;
        this.onClick = fragmentServiceName;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_time, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.tvTime.setText(alTime.get(position).getNextVal());
        holder.llTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading from the holder instead of the list gives whatever this row shows at the
                // moment of the tap, even after the row is rebound to another position.
                onClick.clickEvent(holder.tvTime.getText().toString());

            }
        });
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return alTime.size();
    }
}
