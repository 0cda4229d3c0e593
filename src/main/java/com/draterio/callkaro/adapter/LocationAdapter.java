/*
 * Backs a location drop-down with an ArrayAdapter whose visible rows come from a filtered copy,
 * not from the list given at construction. Typing drives nameFilter: performFiltering builds a new
 * list of entries whose names contain the typed text, and publishResults swaps that list into
 * locationList and refreshes the view. getCount, getItem and getView all read locationList, so no
 * rows appear until a filtering pass has found matches.
 */
package com.draterio.callkaro.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.draterio.callkaro.R;
import com.draterio.callkaro.model.LocationModel;
import com.draterio.callkaro.sharedpreferences.AppSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationAdapter extends ArrayAdapter {
    private final AppSharedPreferences appSharedPreferences;
    private Context context;
    private List<LocationModel> lLocationData = null;
    /**
     * Holds the filtered results. It stays null until the first filtering pass with at least one
     * match, which is why getCount checks for null.
     */
    private ArrayList<LocationModel> locationList = null;
    private String locationId;

    public LocationAdapter(Context context, int layout, int text_view_location, List<LocationModel> lLocationData) {
        super(context, layout, text_view_location, lLocationData);
        appSharedPreferences = AppSharedPreferences.getsharedprefInstance(context);
        this.context = context;
        this.lLocationData = lLocationData;


    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.row_location, parent, false);
        }
        LocationModel productSearch = locationList.get(position);
        if (productSearch != null) {
            TextView lblName = (TextView) view.findViewById(R.id.tvLocation);
            if (lblName != null) {
                lblName.setText(productSearch.getName());
            }


            locationId = productSearch.getBmId();

        }
        return view;

    }

    @Override
    public Filter getFilter() {
        return nameFilter;
    }


    private Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            return ((LocationModel) resultValue).getName();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults filterResults = new FilterResults();
            ArrayList<LocationModel> locationList = new ArrayList<>();
            // An empty constraint skips matching and returns results with a count of zero, so
            // publishResults takes the invalidate branch.
            if (!TextUtils.isEmpty(constraint)) {
                try {
                    // case-insensitive match on the location name
                    String search = constraint.toString().toLowerCase(Locale.getDefault());

                    // For example, typing "Del" is lowered to "del" and keeps "Delhi" and "New
                    // Delhi" but not "Pune".
                    for (LocationModel locationModel : lLocationData) {
                        if (locationModel.getName().toLowerCase(Locale.getDefault()).contains(search)) {
                            locationList.add(locationModel);
                        }
                    }

                } catch (Exception e) {
                    // If a name is null the loop stops here, and the matches found before that
                    // entry are still returned.
                    e.printStackTrace();
                }

                filterResults.values = locationList;
                filterResults.count = locationList.size();

            }

            return filterResults;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            if (results != null && results.count > 0) {
                // Runs on the UI thread after filtering, so the list reference is swapped here and
                // not in performFiltering, which runs on a worker thread.
                LocationAdapter.this.locationList = (ArrayList<LocationModel>) results.values;

                notifyDataSetChanged();
            } else {
                // With no matches, locationList keeps its previous contents and observers are told
                // the data is invalid.
                notifyDataSetInvalidated();
            }

        }

    };

    @Override
    public int getCount() {
        return locationList == null ? 0 : locationList.size();
    }

    @Nullable
    @Override
    public LocationModel getItem(int position) {
        return locationList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
