/*
 * Supplies rows for a navigation drawer list through a BaseAdapter. Callers append entries with
 * addItem, each holding a title and an icon resource id, and getView turns the entry at a position
 * into a row with that text and image.
 */
package com.draterio.callkaro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draterio.callkaro.R;
import com.draterio.callkaro.model.DataModel;

import java.util.ArrayList;
import java.util.TreeSet;

public class DrawerAdapter extends BaseAdapter {
    private ArrayList<DataModel> arraylist = new ArrayList<>();
    private TreeSet<Integer> header = new TreeSet<>();
    private int item_type = 0;
    private int item_seprator = 1;
    private LayoutInflater inflater;
    private Context context;

    public DrawerAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    class Holder {
        TextView item_menu;
        ImageView icon;
    }

    @Override
    public int getCount() {
        return arraylist.size();
    }

    /**
     * Each call adds one entry at the end and refreshes the list at once, so the order of addItem
     * calls is the order shown in the drawer.
     */
    public void addItem(String data, int icon) {
        arraylist.add(new DataModel(icon, data));
        notifyDataSetChanged();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return arraylist.get(position);
    }

    /**
     * Returns the title of the entry at position; an index outside 0 to getCount()-1 throws
     * IndexOutOfBoundsException.
     */
    public String getTitle(int position) {
        return arraylist.get(position).getName();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View convertview = null;
        Holder holder = new Holder();


        // Every call inflates a fresh row instead of reusing convertView, then fills it from the
        // entry at position.
        convertview = inflater.inflate(R.layout.row_drawer_item, null);
        holder.item_menu = (TextView) convertview.findViewById(R.id.tvName);
        holder.icon = (ImageView) convertview.findViewById(R.id.ivImage);
        holder.item_menu.setText(arraylist.get(position).getName());
        holder.icon.setImageResource(arraylist.get(position).getIcon());

        return convertview;

    }
}
