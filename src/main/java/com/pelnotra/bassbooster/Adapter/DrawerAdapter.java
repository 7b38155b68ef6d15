/*
 * Supplies rows for a navigation drawer from a list of DrawerItems and highlights one of them.
 * Selection is tracked by each item's own index value from getIndex, not by list position.
 * doRefresh swaps in a new list and setSelectedIndex changes the selection; both call
 * notifyDataSetChanged so visible rows are rebound and getView paints the matching row with the
 * highlight colors. setSelectedItem looks up the selected item object in the current list.
 */
package com.pelnotra.bassbooster.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotra.bassbooster.Object.DrawerItems;
import com.pelnotra.bassbooster.R;

import java.util.ArrayList;

public class DrawerAdapter extends BaseAdapter {
    // Marks that no drawer item is selected
    public final static int MM_Default_value = -99;
    private LayoutInflater inflater = null;
    private Context context;
    private ArrayList<DrawerItems> navDrawerItems;
    /**
     * Holds an item's getIndex value, so it stays valid when the list is reordered but matches
     * nothing if no item carries that index.
     */
    private int selectedIndex = MM_Default_value;

    public DrawerAdapter(Context context) {
        this.context = context;
        navDrawerItems = new ArrayList<>();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void doRefresh(ArrayList<DrawerItems> drawerItems) {
        // Keeps the caller's list itself, so later changes the caller makes to it show up after
        // the next notify.
        navDrawerItems = drawerItems;
        this.notifyDataSetChanged();
    }

    public ArrayList<DrawerItems> getDataSet() {
        return navDrawerItems;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the first item whose index equals the selection, or null when nothing is selected or
     * no item matches; it only reads and does not change the selection.
     */
    public DrawerItems setSelectedItem() {
        DrawerItems drawerItems = null;
        if (selectedIndex != MM_Default_value)
            for (int i = 0; i < navDrawerItems.size(); i++) {
                if (navDrawerItems.get(i).getIndex() == selectedIndex) {
                    drawerItems = navDrawerItems.get(i);
                    break;
                }
            }

        return drawerItems;
    }

    @Override
    public int getCount() {
        return navDrawerItems.size();
    }

    @Override
    public DrawerItems getItem(int position) {
        return navDrawerItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.drawer_list_item, parent, false);
            holder = new ViewHolder();
            holder.ll_container = view.findViewById(R.id.ll_container);
            holder.item_text = view.findViewById(R.id.item_text);
            holder.item_icon = view.findViewById(R.id.item_icon);
            holder.ll_main = view.findViewById(R.id.ll_main);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        final DrawerItems items = getItem(position);

        holder.item_text.setText(items.getTitle());
        // The item's index is stored on the text view's tag so click handlers can recover it from
        // the view.
        holder.item_text.setTag(items.getIndex());

        holder.item_icon.setImageResource(items.getDefaultIcon());

        // Both branches set all three colors because rows are recycled; skipping the reset would
        // leave a highlight on whatever item reuses the selected row.
        if (selectedIndex != MM_Default_value && selectedIndex == items.getIndex()) {
            holder.ll_container.setBackgroundColor(ContextCompat.getColor(context, android.R.color.black));
            holder.item_text.setTextColor(ContextCompat.getColor(context, android.R.color.white));
            holder.ll_main.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        } else {
            holder.ll_container.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
            holder.item_text.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            holder.ll_main.setBackgroundColor(ContextCompat.getColor(context, android.R.color.white));
        }

        return view;
    }

    public static class ViewHolder {
        public LinearLayout ll_container, ll_main;
        public TextView item_text;
        public ImageView item_icon;
    }
}
