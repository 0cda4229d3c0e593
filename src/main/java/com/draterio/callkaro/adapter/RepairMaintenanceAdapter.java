/*
 * Lays out a vertical list of categories, and each row holds the category's name and its own
 * horizontal RecyclerView of items. Binding a row creates a CategoryListAdapter for that
 * category's item list and passes it the category id, the location id and the FragmentHome given
 * here. Taps on inner items therefore reach FragmentHome through CategoryListAdapter's callback,
 * not through this adapter.
 */
package com.draterio.callkaro.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draterio.callkaro.R;
import com.draterio.callkaro.activity.DashboardActivity;
import com.draterio.callkaro.fragment.FragmentHome;
import com.draterio.callkaro.model.CategoryDataModel;
import com.draterio.callkaro.model.CategoryListData;
import com.draterio.callkaro.model.ServicesModel;

import java.util.ArrayList;
import java.util.List;

public class RepairMaintenanceAdapter extends RecyclerView.Adapter<RepairMaintenanceAdapter.MyViewHolder> implements View.OnClickListener {
    private List<CategoryDataModel> categoryData;
    private ArrayList<ServicesModel> number;
    private DashboardActivity context;
    private List<CategoryListData> alCategoryListData;
    private onClickItem onClickItem;

    private String locationId;
    private FragmentHome fragmentHome;
    private LinearLayoutManager horizontalLayout;

    @Override
    public void onClick(View v) {

    }

    public static interface onClickItem {
        void onItemClick();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvService, tvCategoryName;
        private ImageView ivServices;
        private LinearLayout llService;
        private RecyclerView rvRowData;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvCategoryName = (TextView) itemView.findViewById(R.id.tvCategoryName);
            llService = itemView.findViewById(R.id.llService);
            rvRowData = (RecyclerView) itemView.findViewById(R.id.rvRowData);

        }
    }


    /**
     * The context must be a DashboardActivity, since it is cast here and then passed to each inner
     * CategoryListAdapter, which casts it again.
     */
    public RepairMaintenanceAdapter(List<CategoryDataModel> categoryData, ArrayList<ServicesModel> number, Context context, String locationId, FragmentHome fragmentHome) {
        this.number = number;
        this.context = (DashboardActivity) context;
        this.categoryData = categoryData;
        this.locationId = locationId;
        this.fragmentHome = fragmentHome;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.horizontal_item, parent, false);

        return new MyViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        // A new LinearLayoutManager is made on each bind because a layout manager can be attached
        // to only one RecyclerView. The field keeps only the most recent one.
        horizontalLayout = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        // Fixed size tells the inner list that its own bounds do not depend on its contents. With
        // nested scrolling off, the outer vertical list keeps control of vertical scrolling.
        holder.rvRowData.setHasFixedSize(true);
        holder.rvRowData.setLayoutManager(horizontalLayout);
        holder.rvRowData.setNestedScrollingEnabled(false);
        holder.tvCategoryName.setText(categoryData.get(position).getName());


        alCategoryListData = categoryData.get(position).getListData();
        // A new inner adapter is built on every bind, so a recycled row always shows the items of
        // the category at its new position. For example, the row at position 2 gets category 2's
        // item list and id.
        CategoryListAdapter categoryListAdapter = new CategoryListAdapter(alCategoryListData, context, categoryData.get(position).getCategoryId(), locationId, fragmentHome);
        holder.rvRowData.setAdapter(categoryListAdapter);


    }

    @Override
    public int getItemCount() {
        return categoryData.size();
    }

    public void setOnItemClickListener(onClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }
}
