/*
 * Lists a category's feature entries as rows with a heading and a description. The description is
 * parsed as HTML, so markup in it shows as styled text. Heading colours cycle through four fixed
 * values by row position, chosen in setColors.
 */
package com.draterio.callkaro.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.draterio.callkaro.R;
import com.draterio.callkaro.model.CategoryDetailListModel;

import java.util.List;

public class SalonAdapter extends RecyclerView.Adapter<SalonAdapter.MyViewHolder> {
    private List<CategoryDetailListModel> Data;
    private int count;
    /**
     * Only the length of this array is used, and it sets the colour cycle to four.
     */
    private int[] colors = new int[]{R.color.c_purple,
            R.color.c_red,
            R.color.c_pink,
            R.color.c_blue
    };
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvHeading, tvDesc;

        public MyViewHolder(View itemView) {
            super(itemView);

            tvHeading = (TextView) itemView.findViewById(R.id.tvHeading);
            tvDesc = (TextView) itemView.findViewById(R.id.tvDesc);

        }
    }

    public SalonAdapter(Context context, List<CategoryDetailListModel> data) {
        this.Data = data;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        if (Data != null) {
            holder.tvHeading.setText(Data.get(position).getFeatTitle());
            // Html.fromHtml turns tags in the description into styled spans before the text is
            // shown.
            holder.tvDesc.setText(Html.fromHtml(Data.get(position).getFeatureDesc()));
            // The colour is set on every bind, because otherwise a recycled holder would keep the
            // colour of the row it showed before.
            setColors(holder, position);
        } else {
            Toast.makeText(context, "No Data Found", Toast.LENGTH_SHORT).show();

        }
    }

    private void setColors(MyViewHolder holder, int position) {

        // The remainder picks one of four cases. For example, position 6 gives 6 % 4 = 2 and the
        // third colour, so rows 2, 6 and 10 share a colour.
        count = position % colors.length;
        switch (count) {
            case 0:
                holder.tvHeading.setTextColor(Color.parseColor("#7533D7"));
                break;
            case 1:
                holder.tvHeading.setTextColor(Color.parseColor("#D75A33"));
                break;
            case 2:
                holder.tvHeading.setTextColor(Color.parseColor("#D733A0"));
                break;
            case 3:
                holder.tvHeading.setTextColor(Color.parseColor("#2F70C7"));
                break;
        }

    }

    @Override
    public int getItemCount() {
        return Data == null ? 0 : Data.size();
    }

    public interface onItemClick {
        void onClick();
    }
}
