/*
 * Binds a list of CategoryListData items into RecyclerView rows, each showing a name and an image
 * loaded with Picasso. The category id and location id given at construction are shared by every
 * row, so one adapter covers one category. When a row is tapped, the item's product id and
 * displayed name, together with those two ids, go to the onClickItem listener. That listener
 * starts as the FragmentHome passed in and can be replaced with setOnItemClickListener.
 */
package com.draterio.callkaro.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.draterio.callkaro.R;
import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.fragment.FragmentHome;
import com.draterio.callkaro.model.CategoryListData;

import java.util.List;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.MyViewHolder> implements View.OnClickListener {
    private List<CategoryListData> arrayList;
    private DashboardActivity context;
    private onClickItem onClickItem;
    private String locationId, catId;


    @Override
    public void onClick(View v) {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivServices;
        public TextView tvService, tvCategoryName;
        private LinearLayout llService;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvService = (TextView) itemView.findViewById(R.id.tv_service);
            ivServices = (ImageView) itemView.findViewById(R.id.iv_service);
            llService = itemView.findViewById(R.id.llService);

        }
    }


    /**
     * The context must be a DashboardActivity, because it is cast here and any other Context
     * throws ClassCastException. FragmentHome is stored as the click listener, so it has to
     * implement onClickItem.
     */
    public CategoryListAdapter(List<CategoryListData> arrayList, Context context, String catId, String locationId, FragmentHome fragmentHome) {
        this.arrayList = arrayList;
        this.context = (DashboardActivity) context;
        this.catId = catId;
        this.locationId = locationId;
        this.onClickItem = fragmentHome;
    }

    public CategoryListAdapter(Context context) {
        this.context = (DashboardActivity) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_category_data, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvService.setText(arrayList.get(position).getName());

        // The item's image path is appended to a fixed base address, so getProd_img has to hold a
        // path rather than a full URL.
        Picasso.with(context).load("http://images.example" + arrayList.get(position).getProd_img()).into(holder.ivServices);
        Picasso.with(context).setLoggingEnabled(true);


        holder.llService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label sent is the text already shown in the row, which is the item's name
                // set a few lines above.
                onClickItem.onItemClick(locationId, arrayList.get(position).getProdId(), catId, holder.tvService.getText().toString());
            }
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    public interface onClickItem {
        void onItemClick(String locationId, String prodId, String catId, String lblName);
    }

    public void setOnItemClickListener(CategoryListAdapter.onClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }
}
