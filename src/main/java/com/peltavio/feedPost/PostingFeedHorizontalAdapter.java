/*
 * Adapter for the post-type row: each HorizontalListItem becomes a view with its title and its
 * selected or unselected icon, and the row's selected state follows the item's flag.
 */
package com.peltavio.feedPost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltavio.R;
import com.peltavio.feedPost.model.HorizontalListItem;

import java.util.ArrayList;

/**
 * The posting screen's kinds of post, each with its icon (the selected one with its selected icon).
 */
public class PostingFeedHorizontalAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; after the caller changes the items or their flags, notifyDataSetChanged
     * is needed before the row redraws.
     */
    private ArrayList<HorizontalListItem> items;

    public PostingFeedHorizontalAdapter(Context context, ArrayList<HorizontalListItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled view when one is given; the icon, title and selected state are all set
        // on each call, so nothing from the view's earlier item remains.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.posting_feed_horizontal_item, parent, false);
        HorizontalListItem item = items.get(position);
        ((ImageView) view.findViewById(R.id.imgPostType)).setImageResource(item.isSelected() ? item.getSelectedIcon() : item.getUnselectedIcon());
        TextView tvPostType = view.findViewById(R.id.tvPostType);
        tvPostType.setText(item.getMenuTitle());
        view.setSelected(item.isSelected());
        return view;
    }
}
